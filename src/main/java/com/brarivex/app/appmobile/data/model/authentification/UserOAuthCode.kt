/*
 * Holds one mutable code string, Serializable so it can be passed around.
 */
package com.brarivex.app.appmobile.data.model.authentification

import java.io.Serializable

data class UserOAuthCode(
    var code: String
) : Serializable
