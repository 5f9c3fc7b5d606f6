/*
 * Immutable Serializable record of an authentication result in which every field is nullable, so
 * each reader must handle any value being absent.
 */
package com.brarivex.app.appmobile.data.model.authentification.authentication.out

import com.brarivex.app.appmobile.data.model.authentification.authentifier.out.Contexte
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyensCom
import java.io.Serializable
import java.util.Date

/**
 * Java serialization of this object succeeds only if the MoyensCom and Contexte values and the
 * runtime list instance are themselves serializable.
 */
data class AuthenticationOut(
	val identifiantTechnique: String?,
	val idAccount: String?,
	val identifiantPersonneSI: String?,
	val statut: String?,
	val statutOTP: String?,
	val moyensCom: MoyensCom?,
	val collaborateur: Boolean?,
	val eligibilite: Boolean?,
	val dateDeblocageDemandeOTP: Date?,
	val contexte: Contexte?,
	val notifications: List<String>?
) : Serializable
