/*
 * Declares the appointment calls. These are POSTs that cancel, record or trigger a callback using
 * JSON bodies, and GETs that consult or initialise appointments for a client and entity and
 * initialise a callback. The V1 and V2 pairs target related URLs and decode into the same result
 * types. The consult pair differs only in the Accept version, and the initialise pair differs by
 * an extra path segment.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.rdv.annuler.in.AnnulationRDV;
import com.brarivex.app.appmobile.data.model.rdv.annuler.out.ResultatAnnulationRDV;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.ConsultationRDV;
import com.brarivex.app.appmobile.data.model.rdv.declencherCallback.in.DeclencherCallback;
import com.brarivex.app.appmobile.data.model.rdv.declencherCallback.out.DeclencherCallbackout;
import com.brarivex.app.appmobile.data.model.rdv.enregistrer.in.EnregistrementRDV;
import com.brarivex.app.appmobile.data.model.rdv.enregistrer.out.ResultatEnregistrementRDV;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.InitialisationRDV;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Each method returns void and ends with a Callback, so every call is asynchronous.
 */
public interface WSRDV {

    /**
     * Sends and accepts version 1 of the vendor media type.
     */
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.1+json", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @POST("/wsappmobil/services/rendezvous/annuler")
    void annulerRendezVous(
        @Body AnnulationRDV annulationRDV,
        Callback<ResultatAnnulationRDV> callback
    );

    /**
     * Same URL and result type as consulterRendezVousV2. Only the Accept version differs, 1 here
     * and 2 there.
     */
    @GET("/wsappmobil/services/rendezvous/client/{numeroClient}/consulter/{numEntite}")
    @Headers("Accept: application/vnd.maaf.wsappmobil.1+json")
    void consulterRendezVousV1(
        @Path("numeroClient") String numeroClient,
        @Path("numEntite") String numeroEntite,
        Callback<ConsultationRDV> callback
    );

    /**
     * Asks the server for version 2 of the representation, still decoded into ConsultationRDV.
     */
    @GET("/wsappmobil/services/rendezvous/client/{numeroClient}/consulter/{numEntite}")
    @Headers("Accept: application/vnd.maaf.wsappmobil.2+json")
    void consulterRendezVousV2(
        @Path("numeroClient") String numeroClient,
        @Path("numEntite") String numeroEntite,
        Callback<ConsultationRDV> callback
    );

    /**
     * Posts the DeclencherCallback body and decodes the reply into DeclencherCallbackout.
     */
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.1+json", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @POST("/wsappmobil/services/rendezvous/declenchercallback")
    void declencherCallback(
        @Body DeclencherCallback declencherCallback,
        Callback<DeclencherCallbackout> callback
    );

    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.1+json", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @POST("/wsappmobil/services/rendezvous/enregistrer")
    void enregistrerRendezVous(
        @Body EnregistrementRDV enregistrementRDV,
        Callback<ResultatEnregistrementRDV> callback
    );

    /**
     * The start date is placed in the path exactly as passed.
     */
    @GET("/wsappmobil/services/rendezvous/client/{numeroClient}/initialise/{numEntite}/dateDebut/{dateDebut}")
    @Headers("Accept: application/vnd.maaf.wsappmobil.1+json")
    void initialiseRendezVousV1(
        @Path("numeroClient") String numeroClient,
        @Path("numEntite") String numeroEntite,
        @Path("dateDebut") String dateDebut,
        Callback<InitialisationRDV> callback
    );

    /**
     * Same request as initialiseRendezVousV1, plus a final typeRdvDemande segment, for example
     * .../dateDebut/{dateDebut}/typeRdvDemande/{type}.
     */
    @GET("/wsappmobil/services/rendezvous/client/{numeroClient}/initialise/{numEntite}/dateDebut/{dateDebut}/typeRdvDemande/{typeRdvDemande}")
    @Headers("Accept: application/vnd.maaf.wsappmobil.1+json")
    void initialiseRendezVousV2(
        @Path("numeroClient") String numeroClient,
        @Path("numEntite") String numeroEntite,
        @Path("dateDebut") String dateDebut,
        @Path("typeRdvDemande") String typeRdvDemande,
        Callback<InitialisationRDV> callback
    );

    /**
     * The client number is a path segment, while the postal code goes in the query string as
     * .../callback?codepostal=value.
     */
    @GET("/wsappmobil/services/rendezvous/client/{numeroClient}/callback")
    @Headers("Accept: application/vnd.maaf.wsappmobil.1+json")
    void initialiserCallback(
        @Path("numeroClient") String numeroClient,
        @Query("codepostal") String codepostal,
        Callback<InitCallback> callback
    );

}
