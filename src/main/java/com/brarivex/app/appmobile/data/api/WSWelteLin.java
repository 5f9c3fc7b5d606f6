/*
 * Two calls: an eligibility check for a client number, and a submission of a SaisirKmInternetCGI
 * body whose SaisirKmInternetCGO reply comes back through the callback.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.welteLin.eligibiliteSaisirKm.out.EligSaisirKmCGO;
import com.brarivex.app.appmobile.data.model.welteLin.saisirKmInternet.in.SaisirKmInternetCGI;
import com.brarivex.app.appmobile.data.model.welteLin.saisirKmInternet.out.SaisirKmInternetCGO;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface WSWelteLin {

    /**
     * no-cache, no-store and must-revalidate on the request stop a configured cache from answering
     * this check, so the server decides each time.
     */
    @Headers("Cache-Control: no-cache, no-store, must-revalidate")
    @GET("/wsappmobil/services/weltelin/eligibilite/client/{numeroClient}")
    public void eligibiliteSaisirKm(@Path("numeroClient") String numeroClient, Callback<EligSaisirKmCGO> callback);

    /**
     * Only a version-1 Content-Type is declared for the posted body.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @POST("/wsappmobil/services/weltelin")
    public void saisirKmInternet(@Body SaisirKmInternetCGI saisirKmInternetCGI, Callback<SaisirKmInternetCGO> callback);

}
