/*
 * Holds user claims and tokens that Gson parses from JSON. Only exp and refreshToken are
 * non-nullable, and covea_att, access_token and refresh_token are mapped from snake_case keys.
 */
package com.brarivex.app.appmobile.data.model.authentification

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class UserInfos(
    val sub : String?,
    val acr: List<String>?,
    val csrf: String?,
    val exp: Long,
    @SerializedName("covea_att") val coveaAtt : Map<String, Any>?,
    @SerializedName("access_token") val accessToken : String?,
    @SerializedName("refresh_token") val refreshToken : String
) : Serializable
