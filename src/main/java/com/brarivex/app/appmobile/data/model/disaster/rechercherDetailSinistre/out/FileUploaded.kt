/*
 * Holds an uploaded file's id and name, both required, as one Java-serializable value.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class FileUploaded(val id: String, val name: String): Serializable
