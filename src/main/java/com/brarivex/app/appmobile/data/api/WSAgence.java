/*
 * Agency lookups: one agency's details by entity code, address autocompletion, and the agencies
 * nearest to a coordinate. Two methods are asynchronous with a callback, and autocomplete is
 * synchronous.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.agence.Agence;
import com.brarivex.app.appmobile.data.model.agence.agencesaproximite.out.AgenceAProximiteOut;
import com.brarivex.app.appmobile.data.model.agence.autocomplete.AutoCompleteResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface WSAgence {
    @GET("/fr/servicerest/agences/infos")
    public void infosAgency(@Query("codeEntite") String codeEntite,
            @Query("f") String f,
            Callback<Agence> callback);

    /**
     * Unlike the others, this method has a return type and no callback, so Retrofit runs it on the
     * calling thread and throws on failure. It must not be called from the Android main thread,
     * and "/" resolves to the adapter's endpoint root.
     */
    @Headers("Content-Type: application/json")
    @GET("/")
    public AutoCompleteResponse autocomplete(@Query("dataset") String dataset,
            @Query("q") String q, @Query("exclude.code_commune_insee") String code_commune_insee);

    /**
     * The request Cache-Control lets a configured HTTP cache reuse a reply up to 640000 s old,
     * about 7.4 days. max-stale extends that by up to 2419200 s, 28 days, past expiry.
     */
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200"
    })
    @GET("/fr/servicerest/agences/nearest")
    public void agenciesClose(@Query("longitude") float longitude,
            @Query("latitude") float latitude, @Query("nb") int nb,
            Callback<AgenceAProximiteOut> callback);

}
