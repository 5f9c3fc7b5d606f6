/*
 * Serializable response holding one callback URI, which may be null.
 */
package com.brarivex.app.appmobile.data.model.authentification.websession

import java.io.Serializable

data class WebSessionOut(
    val callbackUri: String?
) : Serializable
