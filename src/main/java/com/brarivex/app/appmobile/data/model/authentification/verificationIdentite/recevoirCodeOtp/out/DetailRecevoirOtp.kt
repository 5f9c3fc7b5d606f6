/*
 * Serializable wrapper whose only field, dateDeblocage, is a nullable string.
 */
package com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out

import java.io.Serializable

data class DetailRecevoirOtp(
    val dateDeblocage: String?
) : Serializable
