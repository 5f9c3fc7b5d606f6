/*
 * Java-serializable holder of nullable promo questions, offer-condition texts, title and label.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import java.io.Serializable

/**
 * Only titre is a var, so it alone can be changed after construction.
 */
data class PopinPromo(val listePopinPromoQuestions: List<PopinPromoQuestion>?, val texteConditionOffre: String?, var titre: String?, val titreConditionOffre: String?, val libelle: String?) : Serializable {
}
