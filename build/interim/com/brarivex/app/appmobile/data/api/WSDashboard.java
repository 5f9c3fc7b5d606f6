package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.loggerErreurTechnique.in.InfosErreur;
import com.brarivex.app.appmobile.data.model.supervision.in.RequestMessage;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public interface WSDashboard {
    @POST("/wsappmobil/services/technique/loggerErreurTechnique")
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json", "Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    void loggerErreurTechnique(@Body InfosErreur infosErreur, Callback<Response> callback);

    @POST("/wsappmobil/services/supervision")
    @Headers("Content-Type: application/vnd.maaf.monitoring.supervision+json")
    void supervision(@Body RequestMessage requestMessage, Callback<Response> response);
}
