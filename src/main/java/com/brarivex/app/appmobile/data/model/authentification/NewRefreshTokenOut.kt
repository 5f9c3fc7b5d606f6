/*
 * Holds a token pair that Gson reads from the snake_case access_token and refresh_token JSON keys.
 */
package com.brarivex.app.appmobile.data.model.authentification

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class NewRefreshTokenOut(
    @SerializedName("access_token")
    val accessToken : String?,
    @SerializedName("refresh_token")
    val refreshToken : String?
) : Serializable
