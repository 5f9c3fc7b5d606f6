package com.brarivex.app.appmobile.data.model.authentification

import java.io.Serializable
import k6.c_2

/**
 * Both tokens are nullable, so a response may lack either one.
 */
data class NewRefreshTokenOut(
    @c_2("access_token")
    val accessToken : String?,
    @c_2("refresh_token")
    val refreshToken : String?
) : Serializable
