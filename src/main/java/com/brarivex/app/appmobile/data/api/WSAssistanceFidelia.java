/*
 * Posts a geolocated assistance request as a JSON body and passes the converted
 * AssistanceFideliaOut, or the failure, to the callback once the call completes.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.urgence.in.AssistanceFideliaIn;
import com.brarivex.app.appmobile.data.model.urgence.out.AssistanceFideliaOut;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface WSAssistanceFidelia {

    @Headers({"Content-Type: application/json"})
    @POST("/geoloc/demanderAssistance")
    public void assistanceGeoLocFidelia(@Body AssistanceFideliaIn assistanceFideliaIn,
            Callback<AssistanceFideliaOut> callback);

}
