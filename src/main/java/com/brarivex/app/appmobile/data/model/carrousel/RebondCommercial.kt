package com.brarivex.app.appmobile.data.model.carrousel

import java.io.Serializable
import java.util.ArrayList

/**
 * Correspond au rebond commercial et toutes ses informations supplémentaires
 */
data class RebondCommercial(
    /**
     * Liste de tous les rebonds
     */
    var rebonds: ArrayList<Rebond>? = null,

    /**
     * Liste des informations supplémentaires, 1 ligne par mention
     */
    var mentions: ArrayList<Mention>? = null,

    /**
     * Phrase d'accroche utilisée lorsqu'aucun devis n'a déjà été créé
     */
    var phraseAccrocheSansDevis: String,

    /**
     * Phrase d'accroche utilisée ensuite
     */
    var phraseAccrocheAvecDevis: String) : Serializable
