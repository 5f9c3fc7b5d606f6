package com.brarivex.app.appmobile.data.model.authentification

import java.io.Serializable
import k6.c_2

/**
 * Only exp and refreshToken are non-nullable; every other field may be absent.
 */
data class UserInfos(
    val sub : String?,
    val acr: List<String>?,
    val csrf: String?,
    val exp: Long,
    @c_2("covea_att") val coveaAtt : Map<String, Any>?,
    @c_2("access_token") val accessToken : String?,
    @c_2("refresh_token") val refreshToken : String
) : Serializable
