package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

/**
 * Represents an upload response to a question, which includes uploaded documents.
 *
 * @property id The unique identifier of the question.
 * @property documents The list of uploaded document responses.
 */
data class UploadResponse(
    override val id: String,
    val documents : List<DocumentResponse>
) : DeclaResponse(id, QuestionType.UPLOAD)
