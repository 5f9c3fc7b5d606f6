/*
 * Client account calls: reading a client's accounts, initialising and recording a change of
 * payment details, a refund notification lookup, and a validerDB submission. All are asynchronous
 * Retrofit 1 methods, and notifRemboursement returns the raw Response unconverted. Only
 * enregistrerModifPaiement takes a per-call header, verification-identite-token, which the caller
 * must supply.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.ClientCompteClient;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.ModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.out.RetourModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.in.InitialiserModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;
import com.brarivex.app.appmobile.data.model.compte.validerDB.in.ValiderDBIn;
import com.brarivex.app.appmobile.data.model.compte.validerDB.out.ValiderDBOut;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface WSCompte {

    /**
     * The only version-2 call in this interface. The token is set per request by the caller, so it
     * is not fixed in the annotations.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.2+json")
    @POST("/wsappmobil/services/compteclient/modifpaiement")
    void enregistrerModifPaiement(@Header("verification-identite-token") String token,
            @Body ModifPaiement modifPaiement,
            Callback<RetourModifPaiement> callback);

    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/compteclient/initmodifpaiement")
    void initialiserModifPaiement(@Body InitialiserModifPaiement initialiserModifPaiement, Callback<RetourinitPaiement> callback);

    /**
     * Uses the version-6 media type. numeroClient and accordDemat are both URL-encoded path
     * segments, and Retrofit refuses a null for either.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.6+json")
    @GET("/wsappmobil/services/compteclient/client/{numeroClient}/demat/{accordDemat}")
    void consulterComptesClient(@Path("numeroClient") String numeroClient,@Path("accordDemat") String accordDemat, Callback<ClientCompteClient> callback);

    /**
     * Sits under the tableaubord service path rather than compteclient. The raw Response is
     * delivered with no body conversion.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @GET("/wsappmobil/services/tableaubord/notifremboursement/{numeroClient}")
    void notifRemboursement(@Path("numeroClient") String numeroClient, Callback<Response> callback);

    /**
     * POSTs ValiderDBIn and returns ValiderDBOut using the version-1 vendor content type.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/compteclient/validerdb")
    void validerDB(@Body ValiderDBIn validerDBIn, Callback<ValiderDBOut> callback);
}
