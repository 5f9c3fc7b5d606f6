package com.brarivex.app.appmobile.data.model.carrousel

import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinPromo

import java.io.Serializable

/**
 * Information sur l'offre promo à mettre dans la phrase, et dans la popup
 */
data class Promo(
    /**
     * Titre du popup promo
     */
    var titre: String? = null,

    /**
     * Texte du popup
     */
    var texte: String? = null,

    /**
     * Texte que l'on souhaite mettre dans le label
     */
    var texteLabel: String? = null,

    /**
     * Si flag est à true, il y a des offres promo disponibles
     */
    var offrePromo: Boolean? = null,

    /**
     * Informations détaillées de la promo, pouvant être affichées dans une popup
     */
    var popinPromo: PopinPromo? = null) : Serializable
