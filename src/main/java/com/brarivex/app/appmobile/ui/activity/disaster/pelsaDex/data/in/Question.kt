/*
 * Holds only the five fields that the other question classes also declare.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import java.io.Serializable

/**
 * Only help and tag may be null.
 */
data class Question(
    val id: String,
    val title: Label,
    val type: QuestionType,
    val help: Label?,
    val tag: String?
): Serializable
