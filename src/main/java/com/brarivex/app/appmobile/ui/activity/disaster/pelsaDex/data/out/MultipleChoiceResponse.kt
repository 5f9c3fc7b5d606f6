package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

/**
 * Represents a response to a multiple-choice question.
 *
 * @property id The unique identifier of the question.
 * @property choiceIds A list of selected choice IDs.
 */
data class MultipleChoiceResponse(
    override val id: String,
    val choiceIds: List<String>
) : DeclaResponse(id, QuestionType.MULTIPLE_CHOICE)
