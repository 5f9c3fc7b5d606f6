/*
 * Declares two calls on a customer's saved quotes, both keyed by customer number in the URL: list
 * them, or hide the quotes chosen in a request body.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.devis.in.RendreDevisInvisibleIn;
import com.brarivex.app.appmobile.data.model.devis.out.RendreDevisInvisibleOut;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.ListerDevis;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Services disponible : Liste des devis enregistrés.
 */
public interface WSDevisEnregistre {

    /**
     * The quote selection goes in the RendreDevisInvisibleIn body, sent and answered in version 1
     * of the vendor media type.
     */
    @POST("/wsappmobil/services/devis/devisInvisible/{numeroClient}")
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.1+json" , "Accept: application/vnd.maaf.wsappmobil.1+json" })
    void rendreDevisInvisible(@Path("numeroClient") String numeroClient, @Body RendreDevisInvisibleIn rendreDevisInvisibleIn, Callback<RendreDevisInvisibleOut> callback);

    /**
     * Returns the saved quotes in version 2 of the media type, newer than the version 1 used for
     * hiding.
     */
    @GET("/wsappmobil/services/devis/listedevispersonne/client/{numeroClient}")
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.2+json" , "Accept: application/vnd.maaf.wsappmobil.2+json" })
    void listeDevisPersonne(@Path("numeroClient") String numeroClient, Callback<ListerDevis> response);
}
