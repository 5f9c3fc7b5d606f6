/*
 * Holds a question's fields plus one required label, in the same shape as Mail.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import java.io.Serializable

/**
 * As a separate class, a Phone never equals a Mail with equal fields.
 */
data class Phone(
    val id: String,
    val title: Label,
    val type: QuestionType,
    val help: Label?,
    val tag: String?,
    val label: Label
) : Serializable
