/*
 * Wraps a single non-null String content in a Serializable data class.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class DocumentDarva(val contenu: String) : Serializable
