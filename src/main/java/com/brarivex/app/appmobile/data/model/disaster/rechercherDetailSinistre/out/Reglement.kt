/*
 * Holds one settlement with an optional label, type and date, all Java-serializable.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable
import java.util.Date

data class Reglement(
    val libelleReglement: String?,
    val typeReglement: String?,
    val dateReglement: Date?) : Serializable
