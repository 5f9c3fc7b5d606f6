package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public interface WSRDV {

    @GET("/wsappmobil/services/rendezvous/client/{numeroClient}/callback")
    @Headers("Accept: application/vnd.maaf.wsappmobil.1+json")
    void initialiserCallback(@Path("numeroClient") String numeroClient, @Query("codepostal") String codepostal, Callback<InitCallback> callback);
}
