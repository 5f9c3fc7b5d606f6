/*
 * Gathers the authentication-related remote calls: password and captcha-guarded sign-in,
 * one-time-code request and check, identifier search and reservation, password changes, version
 * check, identity verification, web session handover, and OpenID Connect token refresh and logout.
 * Every method returns void and reports its outcome through its last parameter. Eighteen of the 23
 * take a CallbackWrapper, three take a plain Callback, and disconnect and saveAlert take a
 * ResponseCallback, which receives only the raw response. The paths share prefixes, so the
 * endpoint family a call belongs to can be read from its path.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut;
import com.brarivex.app.appmobile.data.model.authentification.NewRefreshTokenOut;
import com.brarivex.app.appmobile.data.model.authentification.TokenExchangeResponse;
import com.brarivex.app.appmobile.data.model.authentification.authentication.in.AuthenticationIn;
import com.brarivex.app.appmobile.data.model.authentification.authentication.out.AuthenticationOut;
import com.brarivex.app.appmobile.data.model.authentification.authentifier.in.AuthentifierIn;
import com.brarivex.app.appmobile.data.model.authentification.authentifier.out.AuthentifierOut;
import com.brarivex.app.appmobile.data.model.authentification.creerCompte.in.ParamInSaveAlert;
import com.brarivex.app.appmobile.data.model.authentification.demanderOTP.in.DemanderOTPIn;
import com.brarivex.app.appmobile.data.model.authentification.demanderOTP.out.DemanderOTPOut;
import com.brarivex.app.appmobile.data.model.authentification.demanderPasswordTemporaire.DemanderPasswordTemporaireIn;
import com.brarivex.app.appmobile.data.model.authentification.demanderPasswordTemporaire.DemanderPasswordTemporaireOut;
import com.brarivex.app.appmobile.data.model.authentification.modifierIdentifiantMailConnexion.ParamInModifierIdentifiantMailConnexion;
import com.brarivex.app.appmobile.data.model.authentification.modifierIdentifiantMailConnexion.ParamOutModifierIdentifiantMailConnexion;
import com.brarivex.app.appmobile.data.model.personne.modifierPassword.ModifierPasswordIn;
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.in.RechercherIdentifiantIn;
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.RechercherIdentifiantOut;
import com.brarivex.app.appmobile.data.model.authentification.reserverIdentifiant.ReserverIdentifiantIn;
import com.brarivex.app.appmobile.data.model.authentification.validerOTP.ValiderOTPIn;
import com.brarivex.app.appmobile.data.model.authentification.validerOTP.ValiderOTPOut;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.in.InitialiserDemandeIn;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.out.InitialiserDemandeOut;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.in.RecevoirCodeOtpIn;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RecevoirCodeOtpOut;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.verifierCodeOtp.in.VerifierCodeOtpIn;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.verifierCodeOtp.out.VerifierCodeOtpOut;
import com.brarivex.app.appmobile.data.model.personne.verifierPassword.VerifierPasswordIn;
import com.brarivex.app.appmobile.data.model.authentification.verifierValiditeIdentifiantsMailsConnexion.ParamInVerifierValiditeIdentifiantsMailsConnexion;
import com.brarivex.app.appmobile.data.model.authentification.verifierValiditeIdentifiantsMailsConnexion.ParamOutVerifierValiditeIdentifiantsMailsConnexion;
import com.brarivex.app.appmobile.data.model.authentification.verifierVersion.out.ParamOutVerifierVersion;
import com.brarivex.app.appmobile.data.model.authentification.websession.WebSessionIn;
import com.brarivex.app.appmobile.data.model.authentification.websession.WebSessionOut;
import com.brarivex.app.appmobile.data.model.espaceClient.in.EspaceClientIn;

import api.CallbackWrapper;
import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface WSAuthentification {

    /**
     * Password sign-in with plain JSON in both directions, not a versioned vendor media type.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/wsappmobil/services/authentification/password")
    void authentifier(@Body AuthentifierIn authentifierIn, CallbackWrapper<AuthentifierOut> callback);

    /**
     * The per-call captcha token goes in the X-Captcha-Token header, apart from the credentials
     * carried in the JSON body.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/wsappmobil/services/authentification/authentication")
    void authentication(@Header("X-Captcha-Token") String token, @Body AuthenticationIn authenticationIn,
            CallbackWrapper<AuthenticationOut> callback);

    /**
     * validerOTP posts to this same path with an extra idOtp segment, so a submitted code is
     * checked against that identifier.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/wsappmobil/services/authentification/otps")
    void demanderOTP(@Body DemanderOTPIn demanderOTPIn, CallbackWrapper<DemanderOTPOut> callback);

    /**
     * Retrofit URL-encodes idOtp, so a value containing a slash stays a single path segment (it
     * becomes %2F).
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/wsappmobil/services/authentification/otps/{idOtp}")
    void validerOTP(@Path("idOtp") String idOtp, @Body ValiderOTPIn validerOTPIn, CallbackWrapper<ValiderOTPOut> callback);

    /**
     * Only this call and initialiserDemande use the version-2 media type for both Accept and
     * Content-Type. Like authentication, it also carries a captcha token header.
     */
    @Headers({"Accept: application/vnd.maaf.wsappmobil.2+json", "Content-Type: application/vnd.maaf.wsappmobil.2+json"})
    @POST("/wsappmobil/services/authentification/search")
    void rechercherIdenfiant(@Header("X-Captcha-Token") String token, @Body RechercherIdentifiantIn rechercherIdentifiantIn,
            CallbackWrapper<RechercherIdentifiantOut> callback);

    /**
     * The reply is read into RechercherIdentifiantOut, the same model the identifier search uses,
     * so callers handle both replies with one type.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/wsappmobil/services/authentification/espaceclient")
    void requestEspaceClient(@Body EspaceClientIn espaceClientIn,
            CallbackWrapper<RechercherIdentifiantOut> callback);

    /**
     * accessKey goes in the coveauth_access_key header and typeConnexion in the query string. The
     * password is a bare String body, so its form on the wire is decided by the adapter's
     * converter, not by a model class.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/authentification/connexion")
    void connexion(@Header("coveauth_access_key") String accessKey, @Query("typeConnexion") String typeConnexion, @Body String mdp, CallbackWrapper<ConnexionOut> callback);

    /**
     * Only Content-Type is declared here; no Accept header is sent for the reply.
     */
    @Headers("Content-Type: application/json")
    @POST("/wsappmobil/services/authentification/temporary-password")
    void demanderPasswordTemporaire(@Body DemanderPasswordTemporaireIn demanderPasswordTemporaireIn, CallbackWrapper<DemanderPasswordTemporaireOut> callback);

    /**
     * No parameters and no body. The ResponseCallback gets the raw response without any
     * conversion.
     */
    @POST("/wsappmobil/services/authentification/deconnexion")
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    void disconnect(ResponseCallback callback);

    /**
     * PUT on the account's ids resource. The Void type parameter means no result object is
     * produced, so only success or failure reaches the callback.
     */
    @Headers("Content-Type: application/json")
    @PUT("/wsappmobil/services/authentification/{idAccount}/ids")
    void reserverIdentifiant(@Path("idAccount") String idAccount, @Body ReserverIdentifiantIn reserverIdentifiantIn, CallbackWrapper<Void> callback);

    /**
     * Replaces the password with a PUT on the account's password resource. Like verifierPassword,
     * it identifies the account by idAccount in the path and yields no result object.
     */
    @Headers("Content-Type: application/json")
    @PUT("/wsappmobil/services/authentification/{idAccount}/password")
    void modifierPassword(@Path("idAccount") String idAccount, @Body ModifierPasswordIn modifierPasswordIn, CallbackWrapper<Void> callback);

    /**
     * POSTs a VerifierPasswordIn to the account's password-rules resource rather than to the
     * password resource itself.
     */
    @Headers("Content-Type: application/json")
    @POST("/wsappmobil/services/authentification/{idAccount}/password-rules")
    void verifierPassword(@Path("idAccount") String idAccount, @Body VerifierPasswordIn verifierPasswordIn, CallbackWrapper<Void> callback);

    /**
     * Both values are URL-encoded path segments. A version such as 3.2.1 keeps its dots, giving
     * /version/3.2.1/os/<os>.
     */
    @Headers("Accept: application/vnd.maaf.wsappmobil.1+json")
    @GET("/wsappmobil/services/authentification/version/{version}/os/{os}")
    void verifierVersion(@Path("version") String version, @Path("os") String os, Callback<ParamOutVerifierVersion> callback);

    /**
     * Both login-mail calls take a plain Callback rather than CallbackWrapper.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/authentification/espaceperso/loginmail")
    void updateIdMailConnection(@Body ParamInModifierIdentifiantMailConnexion paramInModifierIdentifiantMailConnexion, Callback<ParamOutModifierIdentifiantMailConnexion> callback);

    /**
     * Uses the update path with an extra eligibilite segment.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/authentification/espaceperso/loginmail/eligibilite")
    void checkValididMailConnection(@Body ParamInVerifierValiditeIdentifiantsMailsConnexion paramInVerifierValiditeIdentifiantsMailsConnexion, Callback<ParamOutVerifierValiditeIdentifiantsMailsConnexion> callback);

    /**
     * POSTs the WebSessionIn with the version-1 vendor content type and returns a WebSessionOut
     * through CallbackWrapper.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/authentification/websession")
    void recupererSessionWeb(@Body WebSessionIn webSessionIn, CallbackWrapper<WebSessionOut> callback);

    /**
     * Starts the verification-identite resource. Its otp sub-resource is used by the next two
     * calls.
     */
    @Headers({"Accept: application/vnd.maaf.wsappmobil.2+json",
            "Content-Type: application/vnd.maaf.wsappmobil.2+json"})
    @POST("/wsappmobil/services/authentification/verification-identite")
    void initialiserDemande(@Body InitialiserDemandeIn initialiserDemandeIn, CallbackWrapper<InitialiserDemandeOut> callback);

    /**
     * POST on the otp sub-resource, using version-1 types, unlike the version-2 call above.
     */
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json",
            "Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    @POST("/wsappmobil/services/authentification/verification-identite/otp")
    void recevoirCodeOtp(@Body RecevoirCodeOtpIn recevoirCodeOtpIn, CallbackWrapper<RecevoirCodeOtpOut> callback);

    /**
     * Same path as recevoirCodeOtp but with the PUT verb, so the HTTP method alone tells the two
     * operations apart.
     */
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json",
            "Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    @PUT("/wsappmobil/services/authentification/verification-identite/otp")
    void verifierCodeOtp(@Body VerifierCodeOtpIn verifierCodeOtpIn, CallbackWrapper<VerifierCodeOtpOut> callback);

    /**
     * The outcome arrives only as the raw response through ResponseCallback, with no converted
     * body.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/authentification/alerte")
    void saveAlert(@Body ParamInSaveAlert paramInSaveAlert, ResponseCallback callback);

    /**
     * The caller builds the Authorization header value. No static headers are declared, so none of
     * the vendor media types apply.
     */
    @GET("/product/token/exchange/maaf/v1/tokenExchange")
    void getCoveauthToken(@Header("Authorization") String credentials, CallbackWrapper<TokenExchangeResponse> callback);

    /**
     * Form-encoded OpenID Connect token request. Each Field becomes a name=value pair in an
     * application/x-www-form-urlencoded body, and realm selects the path. grantType comes from the
     * caller; with refresh_token, the server issues tokens from the supplied refresh token.
     */
    @FormUrlEncoded
    @POST("/auth/realms/{realm}/protocol/openid-connect/token")
    void getNewRefreshToken(@Path("realm") String realm, @Field("grant_type") String grantType, @Field("scope") String scope, @Field("client_id") String clientId, @Field("refresh_token") String refreshToken, CallbackWrapper<NewRefreshTokenOut> callback);

    /**
     * Sends the same five form fields to the realm's logout endpoint. The Void result reports only
     * completion or failure.
     */
    @FormUrlEncoded
    @POST("/auth/realms/{realm}/protocol/openid-connect/logout")
    void revokeToken(@Path("realm") String realm, @Field("grant_type") String grantType, @Field("scope") String scope, @Field("client_id") String clientId, @Field("refresh_token") String refreshToken, CallbackWrapper<Void> callback);
}
