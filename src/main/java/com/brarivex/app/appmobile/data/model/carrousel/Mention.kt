package com.brarivex.app.appmobile.data.model.carrousel

import java.io.Serializable

/**
 * Information complémentaire sur le rebond commercial
 */
data class Mention(
    /**
     * Identifiant campagne
     */
    var idCampagne: String? = null,

    /**
     * Titre du popup
     */
    var titre: String? = null,

    /**
     * Texte à mettre dans le popup
     */
    var texte: String? = null) : Serializable
