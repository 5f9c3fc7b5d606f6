package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import j6.k_2

import java.io.Serializable

/**
 * Every k_2 in questions must be Serializable, or serializing this fails.
 */
data class DeclareQuestIn(
    val codeRetour: CodeRetour,
    val questions: List<k_2>,
    val sinistreMrh: SinistreMrh?,
): Serializable
