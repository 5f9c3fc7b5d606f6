/*
 * Declares the claim declaration calls. Each is a POST under /wsappmobil/services/sinistres with a
 * JSON body and a model result delivered to the callback: fetch the contracts a claim may concern,
 * check a declaration, or record it. Only the recording call uses version 2 of the vendor media
 * type. The other two use version 1, so their In and Out models follow different format versions.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.disaster.pelsaDex.acquerirContrats.in.InfosAcquisitionContrats;
import com.brarivex.app.appmobile.data.model.disaster.pelsaDex.acquerirContrats.out.Contrats;
import com.brarivex.app.appmobile.data.model.disaster.pelsaDex.enregistrerDeclaration.in.InfosDeclaration;
import com.brarivex.app.appmobile.data.model.disaster.pelsaDex.enregistrerDeclaration.out.ResultatDeclaration;
import com.brarivex.app.appmobile.data.model.disaster.pelsaDex.verifierdecla.in.VerifierDeclarationIn;
import com.brarivex.app.appmobile.data.model.disaster.pelsaDex.verifierdecla.out.VerifierDeclarationOut;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface WSPelsaDex {

    /**
     * Returns the contracts matching the acquisition info. The Contrats type here is the claim
     * package's own class, not the dashboard class of the same name.
     */
    @POST("/wsappmobil/services/sinistres/acquerircontrats")
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json", "Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    void acquerirContrats(@Body InfosAcquisitionContrats infosAcquisitionContrats, Callback<Contrats> callback);

    /**
     *
     * Ecriture : enregistrer la déclaration de sinistre
     * @param infosDeclaration
     * @param callback
     */
    @POST("/wsappmobil/services/sinistres/enregistrerdecla")
    @Headers({"Accept: application/vnd.maaf.wsappmobil.2+json", "Content-Type: application/vnd.maaf.wsappmobil.2+json"})
    void enregistrerDeclaration(@Body InfosDeclaration infosDeclaration, Callback<ResultatDeclaration> callback);

    /**
     * Verifier déclaration avant de la déclencher
     * @param verifierDeclarationIn
     * @param callback
     */
    @POST("/wsappmobil/services/sinistres/verifierdecla")
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json", "Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    void verifierdecla(@Body VerifierDeclarationIn verifierDeclarationIn, Callback<VerifierDeclarationOut> callback);
}
