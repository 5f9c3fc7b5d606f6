/*
 * Holds one question's fields plus a required label, as an immutable Serializable value.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import java.io.Serializable

/**
 * Serializing succeeds only if Label and QuestionType are Serializable too.
 */
data class Mail(
    val id: String,
    val title: Label,
    val type: QuestionType,
    val help: Label?,
    val tag: String?,
    val label: Label
): Serializable
