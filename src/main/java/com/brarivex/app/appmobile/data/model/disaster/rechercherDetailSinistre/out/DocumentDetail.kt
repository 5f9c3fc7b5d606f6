/*
 * Serializable detail of one document, with every property non-null and the creation time held as
 * java.util.Date.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable
import java.util.Date

data class DocumentDetail (
    val auteurDocument: String,
    val contenuDocument: String,
    val dateCreation: Date,
    val mimeType: String,
    val idDocumentFileNet: String,
    val titreDocument: String,
    val numClient:String
) : Serializable
