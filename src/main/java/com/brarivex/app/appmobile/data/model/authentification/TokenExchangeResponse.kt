/*
 * Wraps a single non-null token string as a Serializable value.
 */
package com.brarivex.app.appmobile.data.model.authentification

import java.io.Serializable

data class TokenExchangeResponse(val token: String) : Serializable
