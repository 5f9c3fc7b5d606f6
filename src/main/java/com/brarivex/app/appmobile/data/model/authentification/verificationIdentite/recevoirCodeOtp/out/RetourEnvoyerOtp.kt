/*
 * Serializable data where code, message and the nested DetailRecevoirOtp may each be null.
 */
package com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out

import java.io.Serializable

data class RetourEnvoyerOtp(
    val code: String?,
    val detail: DetailRecevoirOtp?,
    val message: String?
) : Serializable
