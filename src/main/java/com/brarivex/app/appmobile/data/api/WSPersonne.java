/*
 * Declares the calls that read and change a client's personal data. They cover initialising and
 * viewing the data, listing communes for a postal code, updating personal details with an attached
 * file, updating the means of communication, and the customer-area password, identifier and
 * context operations. Path values, headers and bodies come straight from the arguments, and
 * replies are decoded into each callback's type. The password and identifier calls use
 * Callback<Void>, so callers act only on success or failure.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.data.model.personne.initialiserInformationsPersonnelles.out.RetourInitialisation;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.InfosPerso;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.out.RetourModifications;
import com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.in.ModifierMoyensCommunicationIn;
import com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.out.RetourMaj;
import com.brarivex.app.appmobile.data.model.personne.modifierPassword.ModifierPasswordIn;
import com.brarivex.app.appmobile.data.model.personne.recupererContexte.RecupererContexteOut;
import com.brarivex.app.appmobile.data.model.personne.reserverIdentifiantEspaceclient.ReserverIdEspaceclientIn;
import com.brarivex.app.appmobile.data.model.personne.verifierPassword.VerifierPasswordIn;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * {@link WSPersonne} permet de consulter les informations personnelles d'une Personne et de les modifier si besoin
 */

public interface WSPersonne {

    @GET("/wsappmobil/services/personne/initialiserinfosperso/client/{numeroClient}")
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    void initPersonnalInformation(
        @Path("numeroClient") String numeroClient,
        Callback<RetourInitialisation> callback
    );

    /**
     * Unlike its neighbours, this call sends plain application/json. The X-Origine and X-Version
     * header values are chosen by the caller on each call.
     */
    @GET("/wsappmobil/services/personne/infosperso/client/{numeroClient}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    void viewPersonalInformation(
        @Path("numeroClient") String numeroClient,
        @Header("X-Origine") String origine,
        @Header("X-Version") String version,
        Callback<Societaire> callback);

    /**
     * The reply is a JSON array of strings, decoded directly into an ArrayList.
     */
    @GET("/wsappmobil/services/personne/getlistecommunes/client/{numeroClient}/codepostal/{codepostal}")
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.1+json","Accept: application/vnd.maaf.wsappmobil.1+json"})
    void getListCommunes(
        @Path("numeroClient") String numeroClient,
        @Path("codepostal") String codePostal,
        Callback<ArrayList<String>> callback
    );

    /**
     * Sent as multipart: the InfosPerso object is serialised into the part named infosPerso, and
     * the file travels in the part named file.
     */
    @Multipart
    @POST("/wsappmobil/services/personne/modifierinfosperso")
    void updateMeansPersonnel(
        @Part("infosPerso") InfosPerso modifyPersonnalInformation,
        @Part("file") TypedFile fileToUpload,
        Callback<RetourModifications> callback
    );

    /**
     * The caller supplies the version and the identity-verification token as headers, sent
     * alongside the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("/wsappmobil/services/personne/moyenscomm")
    void updateMeansCommunication(
        @Header("X-Version") String version,
        @Header("verification-identite-token") String verificationIdentiteToken,
        @Body ModifierMoyensCommunicationIn modifierMoyensCommunication,
        Callback<RetourMaj> callback
    );

    /**
     * Posts the candidate password to password-rules.
     */
    @Headers("Content-Type: application/json")
    @POST("/wsappmobil/services/personne/espaceclient/password-rules")
    void verifierPassword(
        @Body VerifierPasswordIn verifierPasswordIn,
        Callback<Void> callback
    );

    /**
     * Takes the same ModifierPasswordIn body as modifierPassword but posts it to password-old
     * instead of password.
     */
    @Headers("Content-Type: application/json")
    @POST("/wsappmobil/services/personne/espaceclient/password-old")
    void verifierAncienPassword(
        @Body ModifierPasswordIn modifierPasswordIn,
        Callback<Void> callback
    );

    @Headers("Content-Type: application/json")
    @POST("/wsappmobil/services/personne/espaceclient/password")
    void modifierPassword(
        @Body ModifierPasswordIn modifierPasswordIn,
        Callback<Void> callback
    );

    /**
     * Posts the requested identifiers and returns no result object.
     */
    @Headers("Content-Type: application/json")
    @POST("/wsappmobil/services/personne/espaceclient/identifiants")
    void reserverIdentifiantEspaceclient(
        @Body ReserverIdEspaceclientIn reserverIdEspaceclientIn,
        Callback<Void> callback
    );

    /**
     * The callback is the only argument, and the URL carries no client number.
     */
    @GET("/wsappmobil/services/personne/espaceclient/contexte")
    @Headers("Content-Type: application/json")
    void recupererContexte(
        Callback<RecupererContexteOut> callback
    );

}
