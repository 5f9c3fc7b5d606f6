/*
 * Holds an optional title and label as a Java-serializable value object.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import java.io.Serializable

data class PopinBonusDuoQuestions(val titre: String?, val libelle: String?) : Serializable {
}
