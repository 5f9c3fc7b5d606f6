/*
 * Serializable request holding one redirect URI, which can never be null.
 */
package com.brarivex.app.appmobile.data.model.authentification.websession

import java.io.Serializable

data class WebSessionIn(
    val redirectUri: String
) : Serializable
