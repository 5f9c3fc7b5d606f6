package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Serializable

@Keep
data class Questionnaire(val questions: List<JsonObject>) : Serializable {
    /** JsonObject is not Serializable: the questions are written as their JSON text. */
    private fun writeReplace(): Any = Written(questions.map { it.toString() })

    private class Written(val questions: List<String>) : Serializable {
        private fun readResolve(): Any = Questionnaire(questions.map { JsonParser.parseString(it).asJsonObject })
    }
}
