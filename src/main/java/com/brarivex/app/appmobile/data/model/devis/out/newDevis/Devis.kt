/*
 * Mutable serializable quote entry that nests an optional Promo.
 */
package com.brarivex.app.appmobile.data.model.devis.out.newDevis

import java.io.Serializable

/**
 * Every field has a default, so Devis() builds an empty entry with ordreAffichage 0.
 */
data class Devis(
    var titre : String? = null,
    var promo : Promo? = null,
    var lien: String? = null,
    var type: String? = null,
    var typeCourt: String? = null,
    var ordreAffichage: Int = 0
): Serializable
