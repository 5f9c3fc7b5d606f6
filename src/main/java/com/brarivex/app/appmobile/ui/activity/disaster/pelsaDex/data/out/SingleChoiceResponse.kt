package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

/**
 * Represents a response to a single-choice question.
 *
 * @property id The unique identifier of the question.
 * @property choiceId The ID of the selected choice.
 */
data class SingleChoiceResponse(
    override val id: String,
    val choiceId: String
) : DeclaResponse(id, QuestionType.SINGLE_CHOICE)
