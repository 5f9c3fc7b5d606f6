/*
 * Holds one home quote's display data: number, price, formula, housing-type label, completion
 * label, link and an optional promotion detail. The fields are stored and returned as given, with
 * no validation, and each starts as null.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;

public class DevisHab implements Serializable {
    /**
     * The promotion detail is optional. A null value means no promotion block, so callers must
     * test for null before use.
     */
    private DetailPromo detailPromo;
    private String libelleFormule;
    private String libelleRealisationDevis;
    /**
     * A free-text label for the housing type, not a code, so it is meant for display and not for
     * comparison logic.
     */
    private String libelleTypeHabitation;
    private String numeroDevis;
    /**
     * The price is a String, not a number, so any sum or comparison must parse it first and handle
     * text that cannot be parsed.
     */
    private String tarifDevis;
    private String url;

    public DetailPromo getDetailPromo() {
        return detailPromo;
    }

    public String getLibelleFormule() {
        return libelleFormule;
    }

    public String getLibelleRealisationDevis() {
        return libelleRealisationDevis;
    }

    public String getLibelleTypeHabitation() {
        return libelleTypeHabitation;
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

    public void setLibelleFormule ( String libelleFormule ) {
        this.libelleFormule = libelleFormule;
    }

    public void setLibelleRealisationDevis ( String libelleRealisationDevis ) {
        this.libelleRealisationDevis = libelleRealisationDevis;
    }

    public void setLibelleTypeHabitation ( String libelleTypeHabitation ) {
        this.libelleTypeHabitation = libelleTypeHabitation;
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
