package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.google.gson.JsonObject

import java.io.Serializable

/**
 * Every JsonObject in questions must be Serializable, or serializing this fails.
 */
data class DeclareQuestIn(
    val codeRetour: CodeRetour,
    val questions: List<JsonObject>,
    val sinistreMrh: SinistreMrh?,
): Serializable
