package com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.verifierCodeOtp.`in`

import java.io.Serializable

/**
 * All three values are required non-null strings, and Serializable lets the whole input be passed
 * around as one object.
 */
data class VerifierCodeOtpIn(
    // code utilisé par le client pour se connecter
    val numeroClient: String,
    // url du client à récupérer dans le 1er appel
    val urlOtp: String,
    // code donné dans le sms
    val codeOtp: String
) : Serializable
