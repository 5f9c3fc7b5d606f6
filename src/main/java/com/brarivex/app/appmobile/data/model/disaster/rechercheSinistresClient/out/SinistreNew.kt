/*
 * Carries one claim entry as a Java-serializable value whose eleven fields are all required and
 * non-null.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out

import java.io.Serializable
import java.util.Date

/**
 * The val fixes the Date reference, but java.util.Date itself stays mutable.
 */
data class SinistreNew(
    val codeBrancheContrat: String,
    val codeProduitTechnique: String,
    val dateSurvenanceSinistre: Date,
    val designationDuRisque: String,
    val detailAccessible: Boolean,
    val domaineSinistre: String,
    val etatSinistre: String,
    val garantieNonSouscrite: Boolean,
    val libelleContrat: String,
    val libelleEvenementClient: String,
    val referenceSinistre: String,
): Serializable {}
