package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.authentification.pie.out.BandeauAlertePIE;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * {@link WSPIE} permet d'obtenir le bandeau d'alerte PIE d'un département
 */
public interface WSPIE {

    /**
     * departement is a query parameter, so a null code sends the request without it.
     */
    @GET("/wsappmobil/services/authentification/pie")
    void bandeauAlertePIE(
        @Query("departement") String codeDepartement,
        Callback<BandeauAlertePIE> cb
    );
}
