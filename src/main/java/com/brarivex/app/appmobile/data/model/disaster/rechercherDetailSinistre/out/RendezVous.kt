package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

/**
 * Évènement de type rendez-vous.
 */
data class RendezVous(
        override val type: String,
        /**
         * Date du rendez-vous.
         */
        override val date: Long,
        /**
         * Libellé du rendez-vous.
         */
        val libelle: String,
        /**
         * Indique si le rendez-vous est nouveau.
         */
        val nouveau: Boolean,
        /**
         * Date de recontact, null si absente.
         */
        val dateRecontact: Long?,
        /**
         * Type de rendez-vous.
         */
        val typeRendezVous: TypeRendezVous?,
        /**
         * Statut du rendez-vous.
         */
        val etat: EtatRendezVous
) : BaseEvenement()
