/*
 * Serializable question description with an id, a Label title, a QuestionType, an optional help
 * and tag, and the person, isPro and address flags.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

import java.io.Serializable

data class Contact(
    val id: String,
    val title: Label,
    val type: QuestionType,
    val help: Label?,
    val tag: String?,
    val person: Boolean,
    val isPro: Boolean,
    val address: Boolean,
): Serializable
