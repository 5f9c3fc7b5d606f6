package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

/**
 * Évènement de travaux.
 */
data class Travaux(
        override val type: String,
        /**
         * Date.
         */
        override val date: Long,
        /**
         * Pièces jointes.
         */
        val piecesJointes: List<Document> = emptyList(),
        /**
         * Libelle.
         */
        val libelle: String,
        /**
         * modifie.
         */
        val modifie: Boolean
): BaseEvenement()
