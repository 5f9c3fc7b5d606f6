/*
 * Describes a failed network call by message and status code, with fallback defaults.
 */
package com.brarivex.app.appmobile.data.model.disaster.entity

import retrofit.RetrofitError

data class NetworkError(val message: String = "Unknown Error", val code: Int = 520, var specificMessage: String = "") {


    /**
     * A null error falls back to "Unknown Error", and a missing response falls back to code 520.
     */
    constructor(e: RetrofitError?) : this(e?.message ?: "Unknown Error", e?.response?.status ?: 520) {}
}
