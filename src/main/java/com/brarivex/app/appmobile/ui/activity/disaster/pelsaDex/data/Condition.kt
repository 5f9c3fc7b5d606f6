/*
 * Holds a single key/value pair, both plain strings.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

data class Condition(
    val key: String,
    val value: String,
)
