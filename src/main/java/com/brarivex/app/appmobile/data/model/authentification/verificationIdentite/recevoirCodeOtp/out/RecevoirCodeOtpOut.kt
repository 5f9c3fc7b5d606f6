/*
 * Serializable data bundling a code with dateFinValidite, nbValidations, a MoyensCom value and
 * dateGeneration.
 */
package com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out

import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyensCom

import java.io.Serializable

/**
 * Every field is non-null, and the dates stay unparsed strings.
 */
data class RecevoirCodeOtpOut(
    val code: String,
    val dateFinValidite: String,
    val nbValidations: Int,
    val moyensCommunication: MoyensCom,
    val dateGeneration: String
) : Serializable
