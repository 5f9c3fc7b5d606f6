package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.authentification.indispoIMS.out.Indispo;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * {@link WSIndispoIMS} est un Service WebService permettant de détecter une indisponibilité IMS
 */
public interface WSIndispoIMS {

    /**
     * Takes no input; the result only arrives through the callback, never as a return value.
     */
    @GET("/wsappmobil/services/authentification/indispo")
    void indispoIMS(Callback<Indispo> cb);
}
