package com.brarivex.app.appmobile.data.model.authentification

import com.brarivex.app.appmobile.data.model.authentification.authentifier.out.Contexte
import java.io.Serializable

/**
 * Classe modèle représentant une connexion
 */

data class ConnexionOut(
    val identifiantTechnique : String?,
    val identifiantPersonneSI : String?,
    val statut : String?,
    val statutOTP : String?,
    val connexionViaMotDePasseProvisoire : Boolean,
    val contexte : Contexte?,
    val notifications : List<String>?
) : Serializable
