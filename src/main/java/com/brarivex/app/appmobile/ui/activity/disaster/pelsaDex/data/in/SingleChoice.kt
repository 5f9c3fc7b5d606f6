/*
 * Holds a question with a list of choices; unlike MultipleChoice it has no error label.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import java.io.Serializable

data class SingleChoice(
    val id: String,
    val title: Label,
    val type: QuestionType,
    val help: Label?,
    val tag: String?,
    val choices: List<Choice>
): Serializable
