/*
 * Immutable Serializable credentials holding an id, a password and a stay-connected flag, all
 * non-null.
 */
package com.brarivex.app.appmobile.data.model.authentification.authentication.`in`

import java.io.Serializable

data class AuthenticationIn(
    val id: String,
    val motDePasse: String,
    val resteConnecte: Boolean
) : Serializable
