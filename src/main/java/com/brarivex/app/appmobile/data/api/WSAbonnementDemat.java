/*
 * Declares the Retrofit 1 calls that register and read a client's paperless subscription. Each
 * method returns at once, and the converted reply or the error arrives later through the callback
 * given as its last argument.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.abonnementDemat.consulterAbonnementDemat.out.DetailAbonnementDemat;
import com.brarivex.app.appmobile.data.model.abonnementDemat.enregistrerAbonnementDemat.in.AbonnementDemat;
import com.brarivex.app.appmobile.data.model.abonnementDemat.enregistrerAbonnementDemat.out.ResultatAbonnementDemat;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface WSAbonnementDemat {

    /**
     * The AbonnementDemat body is serialized by the adapter's converter and sent with the
     * version-1 vendor media type.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/abonnementdemat/enregistrement")
    public void enregistrerAbonnementDemat(@Body AbonnementDemat abonnementDemat, Callback<ResultatAbonnementDemat> callback);

    /**
     * Asks for the version-2 representation. numeroClient fills the {numeroClient} placeholder,
     * whose name must match the Path annotation.
     */
    @Headers("Accept: application/vnd.maaf.wsappmobil.2+json")
    @GET("/wsappmobil/services/abonnementdemat/consultation/client/{numeroClient}")
    public void consulterAbonnementDemat(@Path("numeroClient") String numeroClient, Callback<DetailAbonnementDemat> callback);

}
