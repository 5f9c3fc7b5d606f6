/*
 * Serializable pairing of a documentId string with a Label name.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import java.io.Serializable

data class Document(
    val documentId: String,
    val name: Label,
): Serializable
