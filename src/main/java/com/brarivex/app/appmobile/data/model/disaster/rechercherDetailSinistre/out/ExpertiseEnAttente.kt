package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

/**
 * Expertise en attente
 * @param datePrevisionnelleReprise date de reprise prévisionnelle
 */
data class ExpertiseEnAttente(
    override val type: String,
    override val date: Long,
    val datePrevisionnelleReprise: Long
) : BaseEvenement()
