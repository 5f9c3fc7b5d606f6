/*
 * Declares the FAQ calls. Four GETs on the endpoint root choose their operation with an action
 * query value: search, autocomplete, send opinion and send click. Three wsappmobil calls
 * initialise the FAQ for a client and record or run searches. The two POSTs pass a session id
 * header supplied by the caller.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.faq.click.out.Click;
import com.brarivex.app.appmobile.data.model.faq.enregistrer.EnregistrerIn;
import com.brarivex.app.appmobile.data.model.faq.init.InitResponse;
import com.brarivex.app.appmobile.data.model.faq.search.out.RechercherIn;
import com.brarivex.app.appmobile.data.model.faq.search.out.Resultat;
import com.brarivex.app.appmobile.data.model.faq.search.out.Search;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Service {@link retrofit.RestAdapter} pour rechercher les questions de la FAQ
 */
public interface WSQuestion {

    /**
     * The path is the endpoint root, so only the action value selects the operation. The server
     * that answers is whichever endpoint the adapter creating this interface uses.
     */
    @GET("/")
    @Headers("Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200")
    void requestQuestionsSearch(
        @Query("action") String action,
        @Query("q") String query,
        Callback<Search> callback
    );

    /**
     * Uses the same root URL. The action and idata values determine what is sent, and Void means
     * only success or failure reaches the caller.
     */
    @GET("/")
    void requestSendAvis(@Query("action") String action, @Query("idata") String idata, Callback<Void> callback);

    /**
     * Same request shape as requestSendAvis, but the reply is decoded into Click.
     */
    @GET("/")
    void requestSendClick(@Query("action") String action, @Query("idata") String idata, Callback<Click> callback);

    /**
     * Takes the same parameters and result type as requestQuestionsSearch but carries no cache
     * directive.
     */
    @GET("/")
    void autocomplete(@Query("action") String action, @Query("q") String query, Callback<Search> callback);

    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/faq/enregistrer")
    void requestFAQEnregistrer(@Header("x-sessionid-inbenta") String sessionIdInbenta, @Body EnregistrerIn infos, Callback<Void> callback);

    /**
     * The reply is a JSON array decoded into a List of Resultat.
     */
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json","Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    @POST("/wsappmobil/services/faq/rechercher")
    void requestFAQRechercher(@Header("x-sessionid-inbenta") String sessionIdInbenta, @Body RechercherIn infos, Callback<List<Resultat>> callback);

    /**
     * The client number fills the path segment.
     */
    @GET("/wsappmobil/services/faq/initialiser/client/{numeroClient}")
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json","Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    void requestFAQInitialiser(@Path("numeroClient") String numeroSociatire, Callback<InitResponse> callback);
}
