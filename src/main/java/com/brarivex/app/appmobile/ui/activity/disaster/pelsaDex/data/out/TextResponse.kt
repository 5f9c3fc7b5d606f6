package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

/**
 * Represents a text response to a question.
 *
 * @property id The unique identifier of the question.
 * @property text The text provided by the user.
 */
data class TextResponse(
    override val id: String,
    val text: String,
) : DeclaResponse(id, QuestionType.TEXT)
