/*
 * Serializable value pairing an optional IntroAssistance with the assistancePsy flag.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import java.io.Serializable

data class AssistanceMRH(
    val introduction: IntroAssistance?,
    val assistancePsy: Boolean,
): Serializable
