/*
 * Subtype of BaseEvenement that overrides type and date and adds piecesJointes, empty unless
 * given.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

data class Conclusion(
    override val type: String,
    override val date: Long,
    val piecesJointes: List<Document> = listOf()
): BaseEvenement()
