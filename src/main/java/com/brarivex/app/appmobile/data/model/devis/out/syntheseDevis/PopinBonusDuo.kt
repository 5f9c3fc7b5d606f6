/*
 * Immutable Serializable holder for a popin's questions and its title, label and condition texts,
 * all of them nullable.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import java.io.Serializable

/**
 * Serializing this object also serializes each PopinBonusDuoQuestions element, so that type must
 * be Serializable too.
 */
data class PopinBonusDuo(val listePopinBonusDuoQuestions: List<PopinBonusDuoQuestions>?,
                         val libelle: String?,
                         val texteConditionOffre: String?,
                         val titre: String?,
                         val titreConditionOffre: String?): Serializable
