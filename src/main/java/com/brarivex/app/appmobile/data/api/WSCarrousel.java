/*
 * Loads the campaigns offered to one client, identified by client number in the path, through a
 * single asynchronous Retrofit call.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.carrousel.RebondCommercial;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

/**
 * Content-Type and Accept are both pinned to version 1 of the vendor media type, so that is the
 * only representation requested.
 */
public interface WSCarrousel {
    /**
     * Récupère la liste des campagnes proposées au client
     */
    @Headers({
            "Content-Type: application/vnd.maaf.wsappmobil.1+json",
            "Accept: application/vnd.maaf.wsappmobil.1+json"
    })
    @GET("/wsappmobil/services/devis/rebondcommercial/client/{numeroClient}")
    void loadCarroussel(@Path("numeroClient") String numeroClient, Callback<RebondCommercial> callback);
}
