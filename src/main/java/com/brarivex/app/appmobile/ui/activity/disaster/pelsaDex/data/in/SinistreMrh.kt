/*
 * Holds a record with a nullable reference, URL, advice and assistance, two flags, and a required
 * mail and contact.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import java.io.Serializable

/**
 * Serialization needs ContactConseiller, ConseilMRH and AssistanceMRH to be Serializable too.
 */
data class SinistreMrh(
    val referenceSinistre: String?,
    val clos: Boolean,
    val mail: String,
    val declarationAuto: Boolean,
    val urlConstatDDE: String?,
    val contactConseiller: ContactConseiller,
    val conseil: ConseilMRH?,
    val assistance: AssistanceMRH?
): Serializable
