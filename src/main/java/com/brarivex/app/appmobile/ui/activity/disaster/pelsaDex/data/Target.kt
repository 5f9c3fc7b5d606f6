package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

/*
* id corresponds to the next id step
* conditions to be checked for the next step to be shown
* */
data class Target(
    val id: String,
    val conditions: List<Map<String, String>>?,
)
