/*
 * Declares one asynchronous POST that carries a code in the URL path and no body, and delivers a
 * platform result to the callback.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.servicescovea.CoveaServicesResult;

import retrofit.Callback;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface WSCoveaServices {

    @POST("/accesespaceperso/api/espaceclients/PFS/{code}")
    @Headers("Content-Type: application/json")
    void getCoveaPlatform(@Path("code") String code, Callback<CoveaServicesResult> response);
}
