package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

/**
 * Conseiller information for disaster follow-up
 */
data class Conseiller(
    val email: String?,
    val numeroTelephone: String?
): Serializable {}
