/*
 * Serializable request data whose three strings, numeroClient, urlOtp and cleMoyenCom, must all be
 * non-null.
 */
package com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.`in`

import java.io.Serializable

data class RecevoirCodeOtpIn(
    val numeroClient: String,
    val urlOtp: String,
    val cleMoyenCom: String
) : Serializable
