/*
 * Immutable serializable record of a channel, a communication type and a decision, each nullable.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out

import java.io.Serializable

data class AccordCommunication(
    val canalEchange: String?,
    val typeCommunication: String?,
    val decision: String?
) : Serializable
