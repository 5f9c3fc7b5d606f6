/*
 * Mutable promotion texts and link; only popinPromo has a default (null).
 */
package com.brarivex.app.appmobile.data.model.devis.out.newDevis

import java.io.Serializable

data class Promo(
    var titre: String?,
    var texte: String?,
    var texteLabel: String?,
    var lien: String?,
    var popinPromo: DevisPopinPromo? = null
): Serializable
