/*
 * Serializable bundle of five nullable string identifiers; data class equality compares all five
 * fields.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiser.out

import java.io.Serializable

data class SalesForceRDV(
    val workTypeGroupId: String?,
    val accountId: String?,
    val idExternePersonne: String?,
    val shedulingPolicyId: String?,
    val idExterneStructurePlanification: String?
): Serializable
