/*
 * Declares one asynchronous Retrofit call. The client number and INSEE code fill the two path
 * segments, and the reply is decoded into ListNewDevis and handed to the callback.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.devis.out.newDevis.ListNewDevis;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

/**
 * Service {@link retrofit.RestAdapter} pour récupérer les nouveaux devis pouvant concerner un client.
 */

public interface WSBralaVik {


    /**
     * Content-Type and Accept both name version 2 of the vendor JSON media type.
     */
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.2+json", "Accept: application/vnd.maaf.wsappmobil.2+json"})
    @GET("/wsappmobil/services/devis/listenouveauxdevis/client/{numeroClient}/codeINSEE/{codeINSEE}")
    public void listeBralaVik(
        @Path("numeroClient") String numeroClient,
        @Path("codeINSEE") String codeInsee,
        Callback<ListNewDevis> callback
    );
}
