/*
 * Holds one file-upload question as an immutable Serializable record with its listed documents, a
 * file-count cap, a size cap and accepted MIME types.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import java.io.Serializable

data class Upload(
    val id: String,
    val title: Label,
    val type: QuestionType,
    val help: Label?,
    val tag: String?,
    val documents: List<Document>,
    val nbMaxFiles: Int,
    val maxSize: Int,
    val mimeTypes: List<String>
) : Serializable
