/*
 * Holds one text-entry question as an immutable Serializable record of labels, question type and
 * input limits.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import java.io.Serializable

/**
 * Only help, tag, error and maxChar may be null.
 */
data class Text(
    val id: String,
    val title: Label,
    val type: QuestionType,
    val help: Label?,
    val tag: String?,
    val label: Label,
    val placeholder: Label,
    val error: Label?,
    val optional: Boolean,
    val maxChar: Int?
) : Serializable
