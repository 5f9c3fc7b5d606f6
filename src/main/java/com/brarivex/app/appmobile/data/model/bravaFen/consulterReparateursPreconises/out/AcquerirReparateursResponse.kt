/*
 * Describes one repairer in the search result: contact details, address, distance and a list of
 * Horaires entries.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out

import java.io.Serializable

/**
 * Distance, latitude and longitude are strings here, so callers must parse them before any
 * arithmetic.
 */
data class AcquerirReparateursResponse(
    val codeApm: String,
    val codeNiveauQualiteApm: String,
    val denomination: String,
    val distance: String,
    val indicatifPays: String,
    val numeroTelephone: String?,
    val numeroTelephonePortable: String,
    val fax: String?,
    val mail: String?,
    val identificationCorrespondance: String,
    val rue: String,
    val codePays: String,
    val codePostal: String,
    val ville: String,
    val latitude: String,
    val longitude: String,
    val horaires: List<Horaires>
) : Serializable
