package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

/**
 *  Type de l'événement.
 *  Libellé de la décision.
 */
data class Decision(
    override val type: String,
    override val date: Long,
    // Liste des pièces jointes.
    val piecesJointes: List<Document> = listOf(),
    val libelle: String,
): BaseEvenement()
