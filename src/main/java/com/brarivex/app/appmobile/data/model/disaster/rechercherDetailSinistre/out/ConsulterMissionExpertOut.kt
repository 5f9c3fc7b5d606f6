/*
 * Holds a statutSuiviInformation string and an InfosRessources list, both required, in a
 * Java-serializable data class.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class ConsulterMissionExpertOut(
    val statutSuiviInformation: String,
    val infosRessources: List<InfosRessources>,
): Serializable {}
