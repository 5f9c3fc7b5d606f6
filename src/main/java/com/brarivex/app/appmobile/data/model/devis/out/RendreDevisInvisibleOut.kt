/*
 * Serializable response holding a single message string.
 */
package com.brarivex.app.appmobile.data.model.devis.out

import java.io.Serializable

data class RendreDevisInvisibleOut(
    val message: String,
) : Serializable
