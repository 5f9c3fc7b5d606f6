/*
 * Serializable description of a dated question: its id, Label title, QuestionType, optional help
 * and tag, and whether an hour is included.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

import java.io.Serializable

data class Calendar(
    val id: String,
    val title: Label,
    val type: QuestionType,
    val help: Label?,
    val tag: String?,
    val hasHour: Boolean,
    val minDate: String?,
    val maxDate: String?,
    val error: Label,
): Serializable
