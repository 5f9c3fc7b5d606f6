/*
 * Serializable value holding an address and a numeric identifier, both optional.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.`in`

import java.io.Serializable

data class MoyenCommMail(
    val adresse: String?,
    val numMoyComm: Int?
): Serializable
