/*
 * Holds seven non-null strings as one immutable value that Java serialization can write out.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

/**
 * The generated equals and hashCode compare every field, so two instances match only when all
 * seven are equal.
 */
data class CoordonneesJustificatif(
    val adresse: String,
    val codePostal: String,
    val commune: String,
    val nomPrenomRaisonSociale: String,
    val numeroPoliceAssurance: String,
    val numeroSinistre: String,
    val societeAssurance: String
): java.io.Serializable
