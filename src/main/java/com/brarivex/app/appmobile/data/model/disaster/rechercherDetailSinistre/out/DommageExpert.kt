/*
 * Serializable pair of nullable strings, either or both of which may be null.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import java.io.Serializable

data class DommageExpert(
    val codePointChoc: String?,
    val libellePointChoc: String?
): Serializable
