package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

import androidx.annotation.Keep
import com.google.gson.JsonObject
import java.io.Serializable

@Keep
data class Questionnaire(val questions: List<JsonObject>) : Serializable
