/*
 * Wraps one nullable list of strings that forms a single combination.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import java.io.Serializable

data class MultiEquipement(val combinaisonMultiequipement: List<String>?): Serializable
