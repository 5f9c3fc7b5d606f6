package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

/**
 * Represents a phone number response for a question.
 *
 * @property id The unique identifier of the question.
 * @property countryCode The country code part of the phone number.
 * @property number The main phone number.
 */
data class PhoneResponse(
    override val id: String,
    val countryCode: String?,
    val number: String
) : DeclaResponse(id, QuestionType.PHONE)
