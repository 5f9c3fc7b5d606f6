/*
 * Wraps a question payload of any type T with its id and QuestionType.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

data class QuestionWithId<T> (
    val id: String,
    val questionType: QuestionType,
    val question: T
)
