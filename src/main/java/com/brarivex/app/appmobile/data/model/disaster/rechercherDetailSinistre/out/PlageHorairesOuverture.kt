/*
 * Holds one weekly half-day with optional opening and closing times as strings.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class PlageHorairesOuverture(
    val demieJourneeSemaine: String,
    val heureFermeture: String?,
    val heureOuverture: String?) : Serializable
