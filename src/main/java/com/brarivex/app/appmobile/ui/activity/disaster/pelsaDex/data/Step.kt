package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

/*
* outputs are the target of this id, so the next step
* */
data class Step(
    val id: String,
    val outputs: List<Target>?,
)
