/*
 * Holds one quote's display data: its number, price, risk label, completion label, link and an
 * optional promotion detail. Every field is stored as given, with no checks, and starts as null.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;

public class DevisAsso implements Serializable {
    /**
     * Null when no promotion was set, so readers should test it before calling getTitre, getTexte
     * or getLien on it.
     */
    private DetailPromo detailPromo;
    private String libelleRealisationDevis;
    private String libelleRisque;
    private String numeroDevis;
    /**
     * The price is kept as a String, so it is shown as received and never parsed or formatted
     * here. Any arithmetic on it needs parsing first.
     */
    private String tarifDevis;
    private String url;

    public DetailPromo getDetailPromo() {
        return detailPromo;
    }

    public String getLibelleRealisationDevis() {
        return libelleRealisationDevis;
    }

    public String getLibelleRisque() {
        return libelleRisque;
    }

    public String getNumeroDevis() {
        return numeroDevis;
    }

    public String getTarifDevis() {
        return tarifDevis;
    }

    public String getUrl() {
        return url;
    }

    public void setDetailPromo ( DetailPromo detailPromo ) {
        this.detailPromo = detailPromo;
    }

    public void setLibelleRealisationDevis ( String libelleRealisationDevis ) {
        this.libelleRealisationDevis = libelleRealisationDevis;
    }

    public void setLibelleRisque ( String libelleRisque ) {
        this.libelleRisque = libelleRisque;
    }

    public void setNumeroDevis ( String numeroDevis ) {
        this.numeroDevis = numeroDevis;
    }

    public void setTarifDevis ( String tarifDevis ) {
        this.tarifDevis = tarifDevis;
    }

    public void setUrl ( String url ) {
        this.url = url;
    }
}
