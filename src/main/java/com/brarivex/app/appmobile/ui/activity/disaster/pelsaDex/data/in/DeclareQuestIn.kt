/*
 * Holds a CodeRetour, Gson question objects and an optional SinistreMrh, and Java serialization
 * sends it through the private Written proxy both ways.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.Serializable

/**
 * JsonObject is not Serializable: serializing this writes the questions as their JSON text.
 */
data class DeclareQuestIn(
    val codeRetour: CodeRetour,
    val questions: List<JsonObject>,
    val sinistreMrh: SinistreMrh?,
): Serializable {
    private fun writeReplace(): Any = Written(codeRetour, questions.map { it.toString() }, sinistreMrh)

    private class Written(val codeRetour: CodeRetour, val questions: List<String>, val sinistreMrh: SinistreMrh?) : Serializable {
        // On read, each string is parsed back into a new JsonObject, so the caller gets a real
        // DeclareQuestIn and never a Written.
        private fun readResolve(): Any = DeclareQuestIn(codeRetour, questions.map { JsonParser.parseString(it).asJsonObject }, sinistreMrh)
    }
}
