/*
 * Declares the mail web-service calls: loading contact-form data with or without a client number,
 * searching for and downloading documents, and sending a message to an adviser or a certificate
 * request. Retrofit builds each request from the annotations and serialises body and part objects
 * through the adapter's converter. It then delivers the decoded reply to the callback. The methods
 * share no state and need no call order.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.DemandeAttestation;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.out.EnvoyerAttestationOut;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.EnvoiMail;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.out.EnvoiMailWSReponse;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.in.RechercherListeDocumentsIn;
import com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.out.RechercherListeDocumentsOut;

import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * Each method returns void and ends with a Callback, so Retrofit runs it asynchronously and
 * reports the result or the error only through that callback.
 */
public interface WSMail {

    /**
     * The boolean path value is sent as its text, so true gives .../rechercheSinistres/true. The
     * request directives let an HTTP cache in the client stack answer with a copy up to 640000 s
     * old (about 7.4 days), or up to 2419200 s (28 days) past its expiry.
     */
    @GET("/wsappmobil/services/mail/formulaireContact/origine/{origineDemande}/client/{numeroClient}/rechercheSinistres/{rechercheSinistres}")
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200","Accept: application/vnd.maaf.wsappmobil.3+json"})
    void obtenirInfosFormulaireContactAuth(
        @Path("origineDemande") String origineDemande,
        @Path("numeroClient") String numeroClient,
        @Path("rechercheSinistres") boolean rechercheSinistres,
        Callback<InfosFormulaireContact> callback
    );

    /**
     * This unauthenticated variant puts only the origin in the path. It asks for version 2 of the
     * media type, while the authenticated call asks for version 3.
     */
    @GET("/wsappmobil/services/mail/formulaireContact/origine/{origineDemande}")
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200","Accept: application/vnd.maaf.wsappmobil.2+json"})
    void obtenirInfosFormulaireContactNoAuth(
        @Path("origineDemande") String origineDemande,
        Callback<InfosFormulaireContact> callback
    );

    /**
     * The search criteria are serialised into the JSON body of a POST.
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200","Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    @POST("/wsappmobil/services/mail/rechercherListeDoc")
    void rechercherListeDocuments(
        @Body RechercherListeDocumentsIn infosRecherche,
        Callback<RechercherListeDocumentsOut> callback
    );

    /**
     * Callback<Response> hands back the raw HTTP response, so the caller reads the document bytes
     * itself and nothing is converted.
     */
    @GET("/wsappmobil/services/mail/recupererDocument/client/{numeroClient}/document/{idDocument}/type/{typeDocument}")
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200","Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    void recupererDocument(@Path("numeroClient") String numeroClient, @Path("idDocument") String identifiantDocument, @Path("typeDocument") String type, Callback<Response> cb);

    /**
     * This overload drops the type segment. Java picks it by argument count, and Retrofit then
     * builds the shorter URL.
     */
    @GET("/wsappmobil/services/mail/recupererDocument/client/{numeroClient}/document/{idDocument}")
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200","Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    void recupererDocument(@Path("numeroClient") String numeroClient, @Path("idDocument") String identifiantDocument, Callback<Response> cb);

    /**
     * Mirrors the three-argument recupererDocument but targets the recevoirDocument path.
     */
    @GET("/wsappmobil/services/mail/recevoirDocument/client/{numeroClient}/document/{idDocument}/type/{typeDocument}")
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200","Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    void recevoirDocument(@Path("numeroClient") String numeroClient, @Path("idDocument") String identifiantDocument, @Path("typeDocument") String type, Callback<Response> cb);

    @Headers("Content-Type: application/vnd.maaf.wsappmobil.3+json")
    @POST("/wsappmobil/services/mail/conseiller")
    void sendMailAdviser(
        @Body EnvoiMail envoiMailIn,
        Callback<EnvoiMailWSReponse> callback);

    /**
     * The request body is serialised and labelled as version 2, while the adviser mail uses
     * version 3.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.2+json")
    @POST("/wsappmobil/services/mail/attestation")
    void sendCertificate(
        @Body DemandeAttestation dtoIn,
        Callback<EnvoyerAttestationOut> callback);

    /**
     * Sent as multipart: the EnvoiMail object becomes a part named envoiMailIn, and each map entry
     * becomes its own part, named by its key and carrying that file's content and type.
     */
    @Multipart
    @POST("/wsappmobil/services/mail/conseillerPJ")
    void sendMailAdviserPJ(
        @Part("envoiMailIn") EnvoiMail envoiMailIn,
        @PartMap Map<String, TypedFile> params,
        Callback<EnvoiMailWSReponse> callback);
}
