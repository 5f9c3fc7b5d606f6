package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

import androidx.annotation.Keep
import j6.k_2
import java.io.Serializable

@Keep
data class Questionnaire(val questions: List<k_2>) : Serializable
