/*
 * Serializable phone entry holding a number, a numeric identifier and a preferred flag, all
 * nullable.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.`in`

import java.io.Serializable

data class MoyenCommTel(
    val numero: String?,
    val numMoyenComm: Int?,
    val prefere: Boolean?
): Serializable
