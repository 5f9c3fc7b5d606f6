package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Label

import java.io.Serializable

/**
 * Represents a document response with a unique document ID, a name label, and a list of files.
 *
 * @property documentId A unique identifier for the document.
 * @property name A label representing the document's name (excluded from Java serialization).
 * @property files A list of associated [File] objects.
 */
data class DocumentResponse(
    val documentId: String,
    @Transient
    val name: Label,
    val files: List<File>
) : Serializable
