/*
 * Carries eleven non-null strings as one immutable, Java-serializable value, the date fields
 * included.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

/**
 * The dates stay raw strings, so callers must parse, order or format them.
 */
data class Difficulte(
    val id: String,
    val typeEvenement: String,
    val datePrevisionnelleReprise:String,
    val typeDifficulteNomCode: String,
    val typeDifficulteNomLabel: String,
    val motifCode: String,
    val motifLabel: String,
    val etapeNom: String,
    val etapeNomLabel: String,
    val dateDeCreation: String,
    val dateDeDerniereModification: String
): java.io.Serializable
