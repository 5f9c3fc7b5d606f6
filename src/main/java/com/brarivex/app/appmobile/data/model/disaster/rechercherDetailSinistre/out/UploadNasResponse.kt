/*
 * Immutable, Java-serializable record of one chunk upload's outcome, including chunk and
 * whole-file hashes.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class UploadNasResponse (
    val fileName: String,
    val chunkNumber: Int,
    val hashChunk: String,
    val hashFile: String,
    val fileMoved: Boolean
) : Serializable
