/*
 * Declares one cached GET, with no parameters, that fetches a fixed JSON page describing the
 * quotes and simulations screen.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.devis.out.ListeDevis;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

public interface WSDevis {

    @GET("/fr/sites/maaf-et-moi/home/pages-sas/devis-et-simulations/contenu-page/ecran-sas-devissimulation.appmobile.json")
    @Headers("Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200")
    void listeDevis(Callback<ListeDevis> response);

}
