/*
 * Serializable request payload carrying a quote number and its type.
 */
package com.brarivex.app.appmobile.data.model.devis.`in`

import java.io.Serializable

data class RendreDevisInvisibleIn(
    val numeroDevis: String,
    val type: String,
) : Serializable
