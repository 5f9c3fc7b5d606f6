/*
 * Carries a nullable list of option strings and a nullable franchise string, as a serializable
 * value.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import java.io.Serializable

data class DetailGarantie(
  val listeOptions: List<String>?,
  val franchise: String?,
) : Serializable
