/*
 * Bundles an optional list of uploaded files, the requested documents and a reference string into
 * one Serializable request object.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class EnregistrerJustificatifsSinistreRequest(
        val fileUploaded: List<FileUploaded>?,
        val justificatifsDemandes: List<JustificatifDemande>,
        val referenceSinistre: String
): Serializable
