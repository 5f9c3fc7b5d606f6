/*
 * Pairs a response with its id and QuestionType; the payload type T must be Serializable.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

import java.io.Serializable

data class ResponseWithId<T : Serializable>(
    val id: String,
    val questionType: QuestionType,
    val response: T
)
