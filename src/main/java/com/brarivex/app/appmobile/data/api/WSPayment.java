/*
 * Declares the card-payment calls. Three POSTs to the paiementcb service initialise a payment, log
 * payment information and submit a manual response. A GET to the wsappmobil service creates a
 * payment request for a client. Each call is asynchronous and reports through its callback.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.payment.demandePaiement.out.DemandePaiement;
import com.brarivex.app.appmobile.data.model.payment.initialiserPaiement.in.InfosPaiement;
import com.brarivex.app.appmobile.data.model.payment.initialiserPaiement.out.InitialisationPaiement;
import com.brarivex.app.appmobile.data.model.payment.loggerInfosPaiement.in.LoggerInfosPaiementIn;
import com.brarivex.app.appmobile.data.model.payment.reponseManuelle.in.InfosReponseManuelle;
import com.brarivex.app.appmobile.data.model.payment.reponseManuelle.out.ReponseManuelle;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface WSPayment {

    /**
     * The trailing slash is part of the path as sent.
     */
    @Headers({"Content-Type: application/vnd.maaf.paiementcb.1+json"})
    @POST("/paiementcb/services/paiement/initialiser/")
    void initialiserPaiement(@Body InfosPaiement infosPaiement, Callback<InitialisationPaiement> cb);

    /**
     * The reply is taken as a raw Response, so no body conversion happens and the caller sees only
     * the status and the bytes.
     */
    @Headers({"Content-Type: application/vnd.maaf.paiementcb.1+json"})
    @POST("/paiementcb/services/paiement/loggerinfospaiement/")
    void loggerInfosPaiement(@Body LoggerInfosPaiementIn infos, Callback<Response> cb);

    @Headers({"Content-Type: application/vnd.maaf.paiementcb.1+json"})
    @POST("/paiementcb/services/paiement/reponsemanuelle/")
    void reponseManuelle(@Body InfosReponseManuelle infos, Callback<ReponseManuelle> cb);

    /**
     * The client number is the only input and goes in the path.
     */
    @GET("/wsappmobil/services/compteclient/demandePaiement/client/{numeroClient}")
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    void creerDemandePaiement(
        @Path("numeroClient") String numeroClient,
        Callback<DemandePaiement> callback
    );
}
