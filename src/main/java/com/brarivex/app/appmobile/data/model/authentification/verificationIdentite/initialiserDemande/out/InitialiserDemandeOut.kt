/*
 * Serializable result holding a nullable list of MoyenCom entries, a nullable urlOtp and the
 * required verifierIdentite flag.
 */
package com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.out

import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom

import java.io.Serializable

/**
 * Callers must handle a null list and a null urlOtp; verifierIdentite is never null.
 */
data class InitialiserDemandeOut(
    val moyensCommunication: ArrayList<MoyenCom>?,
    val urlOtp: String?,
    val verifierIdentite: Boolean
): Serializable
