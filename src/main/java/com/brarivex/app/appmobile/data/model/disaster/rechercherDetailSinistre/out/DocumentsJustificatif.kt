/*
 * Serializable record with request and send dates as java.util.Date; only dateEnvoi may be null.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable
import java.util.Date

/**
 * The generated equals compares every field, numeroJustificatif included.
 */
data class DocumentsJustificatif(
    val codeJustificatif: String,
    val categorieJustificatif: String,
    val libelleWeb: String,
    val libellePrecision: String,
    val codePrecision: String,
    val dateEnvoi: Date?,
    val dateDemande: Date,
    val dernierEtat: String,
    val numeroJustificatif: Int,
    val libelleExplicatifWeb: String
): Serializable
