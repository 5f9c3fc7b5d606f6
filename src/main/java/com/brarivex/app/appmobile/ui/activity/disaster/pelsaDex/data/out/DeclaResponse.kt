package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

import java.io.Serializable

/**
 * Represents a response for a question.
 *
 * @property id The unique identifier of the question.
 * @property type The type of the question as an [QuestionType].
 */
open class DeclaResponse(
    open val id: String,
    open val type: QuestionType
) : Serializable
