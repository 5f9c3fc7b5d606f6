package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in.AcquerirReparateursRequest;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.AcquerirReparateursResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * The partner repairers' service: the repairers recommended near an address for a vehicle and a
 * kind of repair, and the towns of a postal code. The session goes as the cookie.
 */
public interface WSRepairer {

    @POST("/reparateurs/recherche")
    @Headers("Content-Type: application/json")
    void rechercheReparateursNew(@Body AcquerirReparateursRequest request, @Header("Cookie") String cookie, Callback<List<AcquerirReparateursResponse>> callback);

    @GET("/wsappmobil/services/personne/getlistecommunes/client/{numeroClient}/codepostal/{codepostal}")
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.1+json", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    void getListCommunes(@Path("numeroClient") String numeroClient, @Path("codepostal") String codePostal, Callback<ArrayList<String>> callback);
}
