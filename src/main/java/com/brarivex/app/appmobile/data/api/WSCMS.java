/*
 * Fetches a static JSON content document for a dashboard tile and converts it to LeSaviezVous for
 * the callback.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.dashboard.leSaviezVous.LeSaviezVous;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

public interface WSCMS {

    /**
     * The cache directives allow a configured cache to reuse a copy up to about 7.4 days old, or
     * up to 28 days stale.
     */
    @Headers({
            "Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200"
    })
    @GET("/fr/sites/maaf-et-moi/contents/tuile.appmobile.json")
    void dashboardLeSaviezVous(Callback<LeSaviezVous> callback);


}
