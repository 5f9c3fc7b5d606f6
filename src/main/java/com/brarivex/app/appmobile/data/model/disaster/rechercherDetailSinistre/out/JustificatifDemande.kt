/*
 * Holds one supporting document of a request: category, code, number, optional free text, contact
 * details and uploaded files, all Java-serializable.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class JustificatifDemande(
    val categorieJustificatif: String,
    val coordonneesJustificatif: CoordonneesJustificatif?,
    val numeroJustificatif: Int,
    val saisieLibreJustificatif: String?,
    val codeJustificatif: String,
    val fileUploaded: List<FileUploaded>?
) : Serializable
