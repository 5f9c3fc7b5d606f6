/*
 * Serializable value pairing two nullable string identifiers with a nullable required-resource
 * flag.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiser.out

import java.io.Serializable

data class Ressource(
    val ressourceId: String?,
    val idExterneRessource: String?,
    val indicateurRessourceRequis: Boolean?
): Serializable
