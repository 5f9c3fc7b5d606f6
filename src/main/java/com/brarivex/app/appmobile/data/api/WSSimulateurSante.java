package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.simulateurSante.initialiserAutomedication.out.RetourAutomedicationInit;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * {@link WSSimulateurSante} est un service permettant d'initialiser le simulateur d'automédication d'un client.
 */
public interface WSSimulateurSante {

    @GET("/wsappmobil/services/simulateursante/initautomedication/client/{numeroClient}")
    public void initialiserAutomedication(
        @Path("numeroClient") String numeroClient,
        Callback<RetourAutomedicationInit> callback
    );
}
