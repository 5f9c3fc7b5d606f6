package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

/**
 * Indemnisation données de sinistre
 * @param montant montant de l'indemnisation
 * @param status statut de l'indemnisation
 */
data class Indeminisation(
    override val type: String,
    override val date: Long,
    val montant: Double?,
    val status: StatutIndemnisation,
) : BaseEvenement()
