/*
 * Holds one guarantee's label, franchise amounts, rate and type; only montantPlafondGarantie is
 * non-nullable, and tauxApplicationFranchise stays a String rather than a number.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class Garantie(
    val libelleGarantie: String?,
    val montantFranchiseFixe: Float?,
    val montantFranchiseMaxi: Float?,
    val montantFranchiseMini: Float?,
    val montantPlafondGarantie: Float,
    val tauxApplicationFranchise: String?,
    val typeFranchise: String?,
) : Serializable
