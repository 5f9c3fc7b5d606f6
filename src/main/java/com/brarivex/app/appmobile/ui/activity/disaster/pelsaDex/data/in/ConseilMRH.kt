/*
 * Serializable value holding two boolean flags and an optional urlPlainte string.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import java.io.Serializable

data class ConseilMRH(
    val locataire: Boolean,
    val locationVacance: Boolean,
    val urlPlainte: String?,
): Serializable
