/*
 * One schedule entry per jour; mat and apm may each be null.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out

import java.io.Serializable

data class Horaires(
    val jour: String,
    val mat: String?,
    val apm: String?
) : Serializable
