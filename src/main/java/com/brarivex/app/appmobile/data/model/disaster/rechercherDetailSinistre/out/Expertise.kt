package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

/**
 * Expertise données du sinistre
 * @param typeExpertise type d'expertise
 * @param lienPdf lien vers le pdf de l'expertise
 * @param motifFinPrestation motif de fin de prestation de l'expertise
 * @param piecesJointes liste des pieces jointes en lien avec l'expertise
 */
data class Expertise(
    override val type: String,
    override val date: Long,
    val typeExpertise: TypeExpertise,
    val lienPdf: String?,
    val motifFinPrestation: MotifFinPrestation?,
    val piecesJointes: List<Document> = listOf()
) : BaseEvenement()
