package com.brarivex.app.appmobile.data.model.carrousel

import java.io.Serializable

/**
 * Informations sur le rebond commercial
 */
data class DetailRebond(
    /**
     * Type de rebond :
     ->telecharger : télécharger un document
     ->edition : modifier dans l'application
     ->vers-souscription : envoyer le client dans le flux de création de l'assuré
     ->validation : envoyer le client sur la page de validation de ses devis
     ->en-ligne : lien vers un site externe mais pas devis
     ->note : ne rien faire
     */
    var typeRebond: String? = null,

    /**
     * URL du site externe
     */
    var urlRebond: String? = null,

    /**
     * Texte du rebond
     */
    var texteRebond: String? = null,

    /**
     * Titre du produit
     */
    var titreProduit: String? = null) : Serializable
