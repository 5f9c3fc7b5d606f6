/*
 * Holds one compensation proposal: number, state codes, state date, amount and damage description.
 * Every field may be null, so readers must handle each missing value.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable
import java.util.Date

data class PropositionIndemnisation(
    val numeroProposition: Int?,
    val codeEtatArlSgbd1: String?,
    val codeEtatProposition: String?,
    val codeMotifRefusProposition: String?,
    val dateEtatProposition: Date?,
    val montantProposition: Double?,
    val descriptionDommage: String?
) : Serializable
