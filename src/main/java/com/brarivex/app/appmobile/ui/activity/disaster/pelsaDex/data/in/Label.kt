/*
 * Serializable text whose accessibility value is optional and defaults to null.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import java.io.Serializable

data class Label(
    val label: String,
    val accessibility: String? = null,
): Serializable
