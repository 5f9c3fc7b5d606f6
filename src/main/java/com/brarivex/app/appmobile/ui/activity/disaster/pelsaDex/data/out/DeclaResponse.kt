package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

import java.io.Serializable

/**
 * Represents a response for a question.
 *
 * @property id The unique identifier of the question. Each response class overrides it with a field
 * of its own, so this one is left out of the JSON (two fields named id in one class hierarchy make
 * Gson refuse to write the request).
 * @property type The type of the question as an [QuestionType].
 */
open class DeclaResponse(
    @Transient open val id: String,
    open val type: QuestionType
) : Serializable
