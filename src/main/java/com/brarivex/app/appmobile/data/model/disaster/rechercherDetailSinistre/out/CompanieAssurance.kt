/*
 * Pairs a required value string with a required label in a Java-serializable data class.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class CompanieAssurance(
    val value: String,
    val label: String
): Serializable {}
