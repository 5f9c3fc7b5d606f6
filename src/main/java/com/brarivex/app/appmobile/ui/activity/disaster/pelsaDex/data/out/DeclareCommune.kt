/*
 * Serializable record pairing a commune's identifiantCommuneInsee with its codePostal and libelle,
 * all non-null strings.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import java.io.Serializable

data class DeclareCommune(
    val identifiantCommuneInsee: String,
    val codePostal: String,
    val libelle: String
) : Serializable
