package com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.verifierCodeOtp.out

import java.io.Serializable

/**
 * Holds only the token, which is non-null, so a successful result always carries one.
 */
data class VerifierCodeOtpOut(
    // token permettant d'echanger avec le service du back à appeler
    val token: String
) : Serializable
