/*
 * Immutable Serializable pair of a client number and a context string, neither nullable.
 */
package com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.`in`

import java.io.Serializable

data class InitialiserDemandeIn(
    val numeroClient: String,
    val contexte: String
) : Serializable
