/*
 * Declares the Retrofit 1 asynchronous calls behind the dashboard. Per-customer summaries, the
 * home screen, tiles and notifications are all fetched by customer number. Two POSTs report
 * supervision messages and technical errors. Results reach each method's Callback; the tile and
 * notification calls decode into a plain HashMap rather than a model class, so callers read fields
 * by key. Both POSTs take a raw retrofit.client.Response, so nothing in their reply is mapped to a
 * model.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.dashboard.consulterIxveLia.out.IxveLia;
import com.brarivex.app.appmobile.data.model.dashboard.consulterComptesClient.out.Comptes;
import com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out.Contrats;
import com.brarivex.app.appmobile.data.model.dashboard.consulterSinistres.Sinistres;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.Dashboard;
import com.brarivex.app.appmobile.data.model.loggerErreurTechnique.in.InfosErreur;
import com.brarivex.app.appmobile.data.model.supervision.in.RequestMessage;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Only the ixvelia, sinistres and contrats summaries carry the Cache-Control header. Its
 * max-age=640000 accepts a stored copy about 7.4 days old, and max-stale=2419200 one up to 28 days
 * past expiry; the other calls add no such header here.
 */
public interface WSDashboard {

    /**
     * Supervision Webservice
     * @param requestMessage
     * @param response
     */
    @POST("/wsappmobil/services/supervision")
    @Headers("Content-Type: application/vnd.maaf.monitoring.supervision+json")
    void supervision(@Body RequestMessage requestMessage,Callback<retrofit.client.Response> response);

    /**
     * Cached like the sinistres and contrats summaries; the reply is decoded into the IxveLia
     * model.
     */
    @GET("/wsappmobil/services/tableaubord/ixvelia/{numeroClient}")
    @Headers("Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200")
    void dashboardConsulterIxveLia(@Path("numeroClient") String numeroClient,Callback<IxveLia> callback);

    /**
     * The home screen of the signed-in customer: its tiles, notifications and display parameters.
     */
    @GET("/wsappmobil/services/tableaubord/popcorn/{numeroClient}")
    @Headers("Accept: application/vnd.maaf.wsappmobil.2+json")
    void dashboardPopcorn(@Path("numeroClient") String numeroClient, Callback<Dashboard> callback);

    @GET("/wsappmobil/services/tableaubord/sinistres/{numeroClient}")
    @Headers("Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200")
    void dashboardConsulterSinistres(@Path("numeroClient") String numeroClient,Callback<Sinistres> callback);

    @GET("/wsappmobil/services/tableaubord/contrats/{numeroClient}")
    @Headers("Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200")
    void dashboardConsulterContrats(@Path("numeroClient") String numeroClient,Callback<Contrats> callback);

    /**
     * Unlike the sibling summaries, this call declares neither a Cache-Control nor an Accept
     * header, so no cached copy or format version is requested for it.
     */
    @GET("/wsappmobil/services/tableaubord/comptes/{numeroClient}")
    void dashboardConsulterComptesClient(@Path("numeroClient") String numeroClient,Callback<Comptes> callback);

    /**
     * The {numeroClient} segment is filled from the argument identifiantNumber. Notifications come
     * back as a HashMap of decoded JSON in version 2 format.
     */
    @GET("/wsappmobil/services/tableaubord/recuperernotifications/{numeroClient}")
    @Headers({"Accept: application/vnd.maaf.wsappmobil.2+json", "Content-Type: application/vnd.maaf.wsappmobil.2+json"})
    void recupererNotifications(@Path("numeroClient") String identifiantNumber, Callback<HashMap<String, Object>> response);

    /**
     * Hits the same tuilesagence URL as tuilesAgenceV2; the two differ only in the Accept version,
     * 1 here and 2 there.
     */
    @GET("/wsappmobil/services/tableaubord/tuilesagence/{numeroClient}")
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json"})
    void tuilesAgenceV1(@Path("numeroClient") String numeroClient,Callback<HashMap<String, Object>> callback);

    @GET("/wsappmobil/services/tableaubord/tuilesagence/{numeroClient}")
    @Headers({"Accept: application/vnd.maaf.wsappmobil.2+json"})
    void tuilesAgenceV2(@Path("numeroClient") String numeroClient,Callback<HashMap<String, Object>> callback);

    /**
     * Sends no Accept header, unlike the other tile calls, so no format version is named in the
     * request.
     */
    @GET("/wsappmobil/services/tableaubord/tuilescotisation/{numeroClient}")
    void tuilesCotisation(@Path("numeroClient") String numeroClient,Callback<HashMap<String, Object>> callback);

    /**
     * Reports a technical error by serializing InfosErreur as the version 1 JSON body. The
     * callback gets the raw Response because no reply model is decoded.
     */
    @POST("/wsappmobil/services/technique/loggerErreurTechnique")
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json", "Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    void loggerErreurTechnique(@Body InfosErreur infosErreur, Callback<retrofit.client.Response> callback);

    /**
     * Contract tiles in version 2 format, returned like the other tile calls as a raw HashMap of
     * decoded JSON.
     */
    @GET("/wsappmobil/services/tableaubord/tuilescontrat/{numeroClient}")
    @Headers("Accept: application/vnd.maaf.wsappmobil.2+json")
    void tuilesContrat(@Path("numeroClient") String numeroClient,Callback<HashMap<String, Object>> callback);
}
