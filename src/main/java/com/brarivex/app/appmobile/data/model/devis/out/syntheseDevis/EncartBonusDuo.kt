/*
 * Groups a nullable PopinBonusDuo with nullable label and title strings, as a serializable value.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import java.io.Serializable

data class EncartBonusDuo(
  val popinBonusDuo: PopinBonusDuo?,
  val texteLabel: String?,
  val titre: String?,
) : Serializable
