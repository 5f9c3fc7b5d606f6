package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

/**
 * Represents the request body for submitting or validating a disaster declaration.
 *
 * @property valider Indicates whether the declaration is validated.
 * @property responses The list of all user responses to the questions.
 */
data class SinistreRequestBody(
    val valider: Boolean,
    val responses: List<DeclaResponse>
)
