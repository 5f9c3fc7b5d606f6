/*
 * Immutable Serializable record of one document entry; dateHeure stays an unparsed String.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

/**
 * The last four properties are nullable, so a caller must handle them being absent.
 */
data class Document(
    val type: TypeDocument,
    val dateHeure: String,
    val idDocument: String,
    val sens: String,
    val libelle: String?,
    val taille: Double?,
    val indisponible: Boolean?,
    val contentType: String?,
) : Serializable
