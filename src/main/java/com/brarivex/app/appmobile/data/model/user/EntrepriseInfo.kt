/*
 * Holds company identity and contact-person fields as a Serializable value that can be passed
 * whole.
 */
package com.brarivex.app.appmobile.data.model.user

import java.io.Serializable

/**
 * Every field is nullable but defaults to an empty string or false.
 */
data class EntrepriseInfo(
        var raisonSociale: String? = "",
        var siren: String? = "",
        var rna: String? = "",
        var dateCreation: String? = "",
        var formeSociale: String? = "",
        var activite: String? = "",
        var radioMonsieur: Boolean? = false,
        var radioMadame: Boolean? = false,
        var nom: String? = "",
        var prenom: String? = ""
) : Serializable
