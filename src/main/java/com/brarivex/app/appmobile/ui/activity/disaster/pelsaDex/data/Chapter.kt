/*
 * Holds a numbered, titled, tagged chapter with its entry targets and steps.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

data class Chapter(
    val chapter: Int,
    val title : String,
    val tag : String,
    val starts: List<Target>,
    val steps: List<Step>,
)
