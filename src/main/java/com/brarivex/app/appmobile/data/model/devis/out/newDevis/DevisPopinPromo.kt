/*
 * Nullable popin question list and offer-condition texts nested inside Promo; no field has a
 * default, so callers pass all five.
 */
package com.brarivex.app.appmobile.data.model.devis.out.newDevis

import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinPromoQuestion
import java.io.Serializable

data class DevisPopinPromo(
    val popinPromoQuestions: List<PopinPromoQuestion>?,
    val texteConditionOffre: String?,
    val titre: String?,
    val titreConditionOffre: String?,
    val libelle: String?
) : Serializable
