/*
 * Search criteria for repairers: optional street address and coordinates, a required vehicle type
 * and optional repair types.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.`in`

import java.io.Serializable

data class AcquerirReparateursRequest(
    val rue: String?,
    val codePostal: String?,
    val ville: String?,
    val latitude: Double?,
    val longitude: Double?,
    val typeVehicule: String,
    val typeReparations: String?
) : Serializable
