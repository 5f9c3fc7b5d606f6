/*
 * Declares the Retrofit 1 REST calls that fetch a customer's list of contracts and the summary of
 * one contract for each product line, all under /wsappmobil/services/contrat. Each method returns
 * void: Retrofit fills the URL from the @Path arguments, runs the request, and hands the decoded
 * body or the error to the Callback passed last. Most calls are GETs keyed by customer number plus
 * an order or sequence number. The child and auto summaries instead POST an identifier object as
 * the JSON body. Every call sends the same long-lived Cache-Control header and an Accept header
 * naming a vendor JSON media type, whose version (1, 2, 3, 7 or 18) is set per endpoint.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAccident.out.EssentielContratAccident;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAssEmprunteur.out.EssentielContratAssEmprunteur;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.in.IdentifiantContratAuto;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.EssentielContratAuto;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratCredit.out.EssentielContratCredit;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratDeces.out.EssentielContratDeces;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.in.IdentifiantContratsEnfant;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.out.EssentielContratEnfant;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratFlotte.out.EssentielContratFlotte;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.EssentielContratHabitation;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratINJ.out.EssentielContratINJ;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratJeune.out.EssentielContratJeune;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratMHO.out.EssentielContratMHO;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratNP2.out.EssentielContratNP2;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPerteRevenus.out.EssentielContratPerteRevenus;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPro.out.EssentielContratPro;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out.EssentielContratSante;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratTRF.out.EssentielContratTRF;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ListSyntheseContrat;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * In the shared cache header, max-age=640000 lets a stored response up to 640000 seconds old
 * (640000 / 86400, about 7.4 days) answer a request, and max-stale=2419200 accepts one up to
 * 2419200 seconds (28 days) past its expiry. The three Habitation calls decode into the same model
 * and differ in what the caller knows: the branch only, the branch with product and risk, or the
 * branch with product and situation number. Path values bind by annotation name, not argument
 * name, so the MHO argument numeroDossier fills {objetRisque}, and the Crédit int sequence is sent
 * as its decimal text.
 */
public interface WSContrat {

    /**
     * Charge l'écran Mon contrat Habitation en MVP. On ne gère qu'un seul numéro d'ordre.
     * L'ouverture demandée provient depuis liste des contrats en appelant le service consulterEssentielContrat.
     * Le numéro d'ordre est renseigné si il existe.
     * @param numeroClient
     * @param numeroOrdre
     * @param callback
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.2+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielHabitation/{numeroOrdre}/branche/{brancheContrat}")
    void consulterEssentielContratHabitationMVP(@Path("numeroClient") String numeroClient,@Path("numeroOrdre") String numeroOrdre,
                                             @Path("brancheContrat") String brancheContrat, Callback<EssentielContratHabitation> callback);

    /**
     * Lists the customer's contracts using version 18 of the media type, the highest in this
     * interface. It is the only call here that also takes a Cache-Control value from the caller.
     * Retrofit sends same-named headers side by side rather than replacing the fixed one, so a
     * value passed here, for example no-cache, goes out beside the long max-age header. A null
     * value is dropped, which leaves only the fixed header.
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.18+json"})
    @GET("/wsappmobil/services/contrat/liste/client/{numeroClient}")
    void consulterListeContratsMaafMobile(@Header("Cache-Control") String cacheControl, @Path("numeroClient") String numeroClient, Callback<ListSyntheseContrat> callback);

    /**
     * Charge l'écran Mon contrat Flotte en MVP. On ne gère qu'un seul numéro d'ordre.
     * L'ouverture demandée provient depuis liste des contrats en appelant le service consulterEssentielContrat.
     * Le numéro d'ordre est renseigné si il existe.
     *
     * @param numeroClient
     * @param sequence
     * @param callback
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielflotte/{numeroSequence}")
    void consulterEssentielContratFlotte(@Path("numeroClient") String numeroClient, @Path("numeroSequence") String sequence, Callback<EssentielContratFlotte> callback);
    /**
     * Charge l'écran Mon contrat Habitation. On appelle la fonction suivante si l'on ne connait pas le numéro d'ordre.
     * L'ouverture demandée provient depuis liste des contrats en appelant le service consulterEssentielContrat.
     * Le numéro d'ordre est renseigné si il existe.
     * @param numeroClient
     * @param numeroOrdre
     * @param brancheContrat
     * @param callback
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.2+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielHabitation/{numeroOrdre}/branche/{brancheContrat}/produit/{produitContrat}/risque/{risque}")
    void consulterEssentielContratHabitation(@Path("numeroClient") String numeroClient,@Path("numeroOrdre") String numeroOrdre,
                                            @Path("brancheContrat") String brancheContrat,@Path("produitContrat") String produitContrat,
                                            @Path("risque") String risque, Callback<EssentielContratHabitation> callback);
    /**
     * Charge l'écran Mon contrat Habitation. On appelle la fonction suivante si l'on ne connait pas le numéro d'ordre.
     * L'ouverture demandée provient depuis liste des contrats en appelant le service consulterEssentielContrat.
     * Le numéro d'ordre est renseigné si il existe.
     * @param numeroClient
     * @param numeroOrdre
     * @param brancheContrat
     * @param callback
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.2+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielHabitation/{numeroOrdre}/branche/{brancheContrat}/produit/{produitContrat}/situation/{numeroSituation}")
    void consulterEssentielContratHabitationHAB(@Path("numeroClient") String numeroClient,@Path("numeroOrdre") String numeroOrdre,
                                                @Path("brancheContrat") String brancheContrat,@Path("produitContrat") String produitContrat,
                                                @Path("numeroSituation") String numeroSituation, Callback<EssentielContratHabitation> callback);
    /**
     * Charge l'écran Mon contrat TRF
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielTRF/{numeroOrdre}")
    void consulterEssentielContratTRF(@Path("numeroClient") String numeroClient, @Path("numeroOrdre") String numeroOrdre, Callback<EssentielContratTRF> callback);

    /**
     * Charge l'écran Mon contrat MHO
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000, max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielmho/{numeroOrdre}/risque/{objetRisque}")
    void consulterEssentielContratMHO(@Path("numeroClient") String numeroClient, @Path("numeroOrdre") String numeroOrdre,
                                      @Path("objetRisque") String numeroDossier,Callback<EssentielContratMHO> callback);

    /**
     * Charge l'écran Mon contrat Accident
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielAccident/{numeroOrdre}")
    void consulterEssentielContratAccident(@Path("numeroClient") String numeroClient, @Path("numeroOrdre") String numeroOrdre, Callback<EssentielContratAccident> callback);

    /**
     * Charge l'écran Mon contrat Deces
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielDeces/{numeroOrdre}")
    void consulterEssentielContratDeces(@Path("numeroClient") String numeroClient, @Path("numeroOrdre") String numeroOrdre, Callback<EssentielContratDeces> callback);

    /**
     * Charge l'écran Mon contrat Jeune
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielJeune/{numeroOrdre}")
    void consulterEssentielContratJeune(@Path("numeroClient") String numeroClient, @Path("numeroOrdre") String numeroOrdre, Callback<EssentielContratJeune> callback);

    /**
     * Charge l'écran Mon contrat Pro
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielpro/{numeroOrdre}/produit/{produitContrat}/offreType/{codeOffreType}")
    void consulterEssentielContratPro(@Path("numeroClient") String numeroClient, @Path("numeroOrdre") String numeroOrdre, @Path("produitContrat") String produitContrat, @Path("codeOffreType") String codeOffreType, Callback<EssentielContratPro> callback);

    /**
     * Charge l'écran Mon contrat INJ
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Content-Type: application/vnd.maaf.wsappmobil.1+json", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielinj/{numeroOrdre}")
    void consulterEssentielContratINJ(@Path("numeroClient") String numeroClient, @Path("numeroOrdre") String numeroOrdre, Callback<EssentielContratINJ> callback);

    /**
     * Charge l'écran Mon contrat Crédit
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielCredit/{numeroSequence}")
    void consulterEssentielContratCredit(@Path("numeroClient") String numeroClient, @Path("numeroSequence") int numeroSequence, Callback<EssentielContratCredit> callback);

    /**
     * consulte les données Mon Contrat Assurance Emprunteur
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielAssEmprunteur/{numSeqSynth}")
    void consulterEssentielContratAssEmprunteur(@Path("numeroClient") String numeroClient, @Path("numSeqSynth") String numSeqSynth, Callback<EssentielContratAssEmprunteur> callback);

    /**
     * Charge l'écran Mon contrat Santé
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.3+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielSante")
    void consulterEssentielContratSante(@Path("numeroClient") String numeroClient,Callback<EssentielContratSante> callback);

    /**
     * Charge l'écran Mon contrat NP2
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielcontratnp2/{numeroOrdre}")
    void consulterEssentielContratNP2(@Path("numeroClient") String numeroClient, @Path("numeroOrdre") String numeroOrdre, Callback<EssentielContratNP2> callback);

    /**
     * Charge l'écran Mon contrat Perte de revenus
     */
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Accept: application/vnd.maaf.wsappmobil.2+json"})
    @GET("/wsappmobil/services/contrat/client/{numeroClient}/essentielPerteRevenus/{numeroOrdre}/typeContrat/{typeContrat}")
    void consulterEssentielContratPerteRevenus(@Path("numeroClient") String numeroClient, @Path("numeroOrdre") String numeroOrdre,
                                               @Path("typeContrat") String typeContrat, Callback<EssentielContratPerteRevenus> callback);

    /**
     * Charge l'écran Enfant
     */
    @POST("/wsappmobil/services/contrat/essentielEnfant")
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Content-Type: application/vnd.maaf.wsappmobil.1+json", "Accept: application/vnd.maaf.wsappmobil.1+json"})
    void consulterEssentielContratEnfant(@Body IdentifiantContratsEnfant identifiantContratsEnfant,Callback<EssentielContratEnfant> callback);

    /**
     * Charge l'écran Auto
     */
    @POST("/wsappmobil/services/contrat/essentielAuto")
    @Headers({"Cache-Control: public, max-age=640000, s-maxage=640000 , max-stale=2419200", "Content-Type: application/vnd.maaf.wsappmobil.7+json", "Accept: application/vnd.maaf.wsappmobil.7+json"})
    void consulterEssentielContratAuto(@Body IdentifiantContratAuto identifiantContratAuto,Callback<EssentielContratAuto> callback);
}
