/*
 * Holds one nullable title and label pair, as listed inside PopinPromo.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import java.io.Serializable

data class PopinPromoQuestion(val titre: String?, val libelle: String?) : Serializable {
}
