/*
 * Declares the health-benefit calls: a client's reimbursements between two dates, the detail of
 * one reimbursement, one partner's details, and a partner search. Path values come straight from
 * the arguments. The partner search sends its criteria as a JSON body. Every reply is decoded into
 * the callback's type.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.prestationSante.consulterDetailRemboursementSante.out.DetailRemboursement;
import com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out.ListeRemboursement;
import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.in.LocaliserPartenairesSanteclair_In;
import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out.LocaliserPartenairesSanteclair_Out;
import com.brarivex.app.appmobile.data.model.prestationSante.obtenirInfosPartenaireSanteclair.out.ObtenirInfosPartenaireSanteclair_Out;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface WSPrestationSante {

    /**
     * Both dates are placed in the path exactly as passed, so their text format is whatever the
     * caller supplies. This call asks for version 2 of the media type.
     */
    @GET("/wsappmobil/services/prestationssante/liste/client/{numeroClient}/datedeb/{dateDebutConsultation}/datefin/{dateFinConsultation}")
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.2+json"})
    void consulterListeRemboursementsSante(
        @Path("numeroClient") String numeroClient,
        @Path("dateDebutConsultation") String dateDebut,
        @Path("dateFinConsultation") String dateFin,
        Callback<ListeRemboursement> callback
    );

    /**
     * The identifier is a double, and Retrofit writes its text form into the path, so 42 is sent
     * as 42.0.
     */
    @GET("/wsappmobil/services/prestationssante/detail/{IdentifiantRemboursement}/datedeb/{dateDebutConsultation}/datefin/{dateFinConsultation}")
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.1+json", "Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200"})
    void consulterDetailRemboursementsSante(
        @Path("IdentifiantRemboursement") double idRemboursement,
        @Path("dateDebutConsultation") String dateDebut,
        @Path("dateFinConsultation") String dateFin,
        Callback<DetailRemboursement> callback
    );

    /**
     * The int partner identifier is written as its decimal text, for example 17 becomes
     * /partenaire/17.
     */
    @GET("/wsappmobil/services/prestationssante/professionnelsante/infos/client/{numeroClient}/partenaire/{idPs}/domaine/{codeDomaine}")
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.1+json", "Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200"})
    void obtenirInfosPartenaireSanteclair(
        @Path("numeroClient") String numeroClient,
        @Path("idPs") int idPartenaire,
        @Path("codeDomaine") String codeDomaine,
        Callback<ObtenirInfosPartenaireSanteclair_Out> callback
    );

    /**
     * The search criteria go in the JSON body. The cache directives allow an answer up to 640000 s
     * old (about 7.4 days), or up to 28 days past its expiry.
     */
    @POST("/wsappmobil/services/prestationssante/professionnelsante/liste")
    @Headers({"Content-Type: application/vnd.maaf.wsappmobil.2+json","Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200"})
    void localiserPartenairesSanteclair(
        @Body LocaliserPartenairesSanteclair_In localiserPartenairesSanteclairIn,
        Callback<LocaliserPartenairesSanteclair_Out> callback
    );

}
