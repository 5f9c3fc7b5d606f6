/*
 * Answers a contact question with names, postal address and insurance details, and every field but
 * id may be null.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

/**
 * The superclass receives id with the fixed type CONTACT.
 */
data class ContactResponse(
    override val id: String,
    val title: Title?,
    val firstname: String?,
    val lastname: String?,
    val companyName: String?,
    val address: String?,
    val city: String?,
    val zipCode: String?,
    val insurancePolicyNumber: String?,
    val insuranceCompany: String?
) : DeclaResponse(id, QuestionType.CONTACT)
