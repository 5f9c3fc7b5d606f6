/*
 * Carries a view's chapter number, labels and tag; titleLabel alone is var, so it can change after
 * construction.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

data class ViewState(
    val id: String,
    val chapter: Int,
    val topLabel: String,
    var titleLabel: String,
    val tag : String,
)
