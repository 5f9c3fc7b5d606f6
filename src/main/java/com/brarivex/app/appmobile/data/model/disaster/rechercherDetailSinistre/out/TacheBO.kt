package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable
import java.util.Date

/**
 * Tâche du dossier.
 */
data class TacheBO(
        /**
         * Code action tâche
         */
        val codeActionTache: String,
        /**
         * Date action tâche
         */
        val dateActionTache: Date,
        /**
         * Libellé titre action tâche
         */
        val libelleTitreActionTache: String?,
        /**
         * Libellé action tâche
         */
        val libelleActionTache: String?
) : Serializable
