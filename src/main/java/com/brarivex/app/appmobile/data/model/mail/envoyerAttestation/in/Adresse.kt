/*
 * Postal address whose three nullable fields default to empty strings.
 */
package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.`in`

data class Adresse(
    val numeroEtRue: String? = "",
    val codePostal: String? = "",
    val commune: String? = ""
)
