package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

/**
 * Represents a mail response to a question.
 *
 * @property id The unique identifier of the question.
 * @property address The email address provided by the user.
 */
data class MailResponse(
    override val id: String,
    val address: String
) : DeclaResponse(id, QuestionType.MAIL)
