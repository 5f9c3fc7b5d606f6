/*
 * Holds a question with a list of choices and an optional error label, as a Serializable value.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import java.io.Serializable

/**
 * Equality compares choices as a list, so order matters.
 */
data class MultipleChoice(
    val id: String,
    val title: Label,
    val type: QuestionType,
    val help: Label?,
    val error: Label?,
    val tag: String?,
    val choices: List<Choice>
): Serializable
