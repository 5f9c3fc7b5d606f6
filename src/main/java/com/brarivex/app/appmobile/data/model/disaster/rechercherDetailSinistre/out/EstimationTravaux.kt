/*
 * An event record with a type string and a Long date, supplied as overrides of the two properties
 * of BaseEvenement.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

data class EstimationTravaux(
        override val type: String,
        override val date: Long
):BaseEvenement()
