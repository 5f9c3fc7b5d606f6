/*
 * Groups priced quotes, simulations and legal mentions, each list possibly null, with a client
 * flag and a tariff message.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import com.brarivex.app.appmobile.data.model.carrousel.Mention
import java.io.Serializable

/**
 * messageEvolutionTarif is non-null, unlike the three lists.
 */
data class ListerDevis(val listeDevisTarif: List<Devis>?,
                       val listeSimulation: List<Devis>?,
                       val listeMentionsLegales: List<Mention>?,
                       val clientIndesirable: Boolean,
                       val messageEvolutionTarif: String): Serializable
