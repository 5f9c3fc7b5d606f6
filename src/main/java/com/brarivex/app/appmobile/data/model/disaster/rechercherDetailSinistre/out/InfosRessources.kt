/*
 * Ties an event id and resource type to a Difficulte; serializing it also requires Difficulte to
 * be serializable.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class InfosRessources (
    val idEvenement : String,
    val resourceType : String,
    val difficulte : Difficulte
): Serializable
