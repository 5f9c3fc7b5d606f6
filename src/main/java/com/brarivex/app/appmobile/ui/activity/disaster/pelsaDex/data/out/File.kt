package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import java.io.Serializable

/**
 * Represents a file response with its unique identifier, name, and MIME type.
 *
 * @property fileId The unique identifier of the file.
 * @property fileName The name of the file.
 * @property mimeType The MIME type of the file (e.g., "image/png", "application/pdf").
 */
data class File(
    val fileId: String,
    val fileName: String,
    val mimeType: String
) : Serializable
