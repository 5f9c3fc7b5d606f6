/*
 * Declares the customer-space account calls: look an account up, update it, authenticate, request
 * and confirm a validation code, and set or change the password. Each takes an
 * api.CallbackWrapper, not a plain retrofit.Callback, as its last argument, so every result passes
 * through that wrapper. Lookups and code handling put the account or member identifier in the URL
 * path. Updates and password changes carry their data as JSON bodies.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out.AuthentDTO;
import com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out.Espaceclient;
import com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out.PersoPasswordDTO;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import api.CallbackWrapper;

/**
 * génère le stub du client REST de l'espace client.
 */
public interface WSEspacePerso {


    /**
     * No identifier goes in the URL, so the account to update is known only from the Espaceclient
     * body.
     */
    @POST("/accesespaceperso/api/espaceclients")
    void modifierCompte(@Body Espaceclient espaceclient,
                        CallbackWrapper<Espaceclient> response);

    /**
     * Generation is a POST and validation (validerCodeValidation) a PUT on the same codevalidation
     * path, so only the HTTP method tells them apart.
     */
    @POST("/accesespaceperso/api/espaceclients/{expuid-numeroSocietaire}/codevalidation")
    void genererCodeValidation(@Path("expuid-numeroSocietaire") String numeroSocietaire,
                               @Body Espaceclient espaceclient,
                               CallbackWrapper<Espaceclient> response);

    /**
     * Looks an account up under the /consulter/ path with no x-captcha header, unlike
     * rechercherParIdentifiantEC.
     */
    @GET("/accesespaceperso/api/espaceclients/consulter/{expuid-numeroSocietaire}")
    @Headers("Content-Type: application/json")
    void rechercherParIdentifiantNoCaptcha(@Path("expuid-numeroSocietaire") String uid,
                                            CallbackWrapper<Espaceclient> response);

    @PUT("/accesespaceperso/api/espaceclients/{expuid-numeroSocietaire}/codevalidation")
    void validerCodeValidation(@Path("expuid-numeroSocietaire") String numeroSocietaire,
                               @Body Espaceclient espaceclient,
                               CallbackWrapper<Espaceclient> response);

    /**
     * Passes the captcha value in the x-captcha header. Retrofit omits a header whose value is
     * null, so a null captcha sends the request without it.
     */
    @GET("/accesespaceperso/api/espaceclients/{identifiant}")
    @Headers("Content-Type: application/json")
    void rechercherParIdentifiantEC( @Header("x-captcha") String captcha, @Path("identifiant") String identifiant,
                                    CallbackWrapper<Espaceclient> response);

    /**
     * Sends the AuthentDTO credentials as the body and returns the account record to the callback.
     */
    @POST("/accesespaceperso/api/espaceclients/{expuid-numeroSocietaire}/authent")
    @Headers("Content-Type: application/json")
    void authentifier(@Path("expuid-numeroSocietaire") String numeroSocietaire, @Body AuthentDTO authent, CallbackWrapper<Espaceclient> response);

    /**
     * Sets a password for the account named in the path; the callback receives the raw Response
     * instead of a decoded model.
     */
    @PUT("/accesespaceperso/api/espaceclients/{expuid-numeroSocietaire}/motdepasse")
    void personnaliserMdp(@Path("expuid-numeroSocietaire") String numeroSoc, @Body PersoPasswordDTO motdepasse, CallbackWrapper<Response> response);

    /**
     * Unlike personnaliserMdp, no account number goes in the URL, so the PersoPasswordDTO body
     * alone describes the change; the callback receives a Boolean.
     */
    @PUT("/accesespaceperso/api/espaceclients/modifierpassword")
    void majmotdepasse(@Body PersoPasswordDTO persoPasswordDto, CallbackWrapper<Boolean> response);

    /**
     * Sends the Espaceclient as the body and gets a Boolean answer decoded from the response.
     */
    @POST("/accesespaceperso/api/espaceclients/verifierconnexion")
    void verifierconnexion(@Body Espaceclient espaceclient,
                           CallbackWrapper<Boolean> response);
}
