/*
 * Holds one motorcycle quote's display data with the same fields as the car quote: number, price,
 * formula, make and model, replacement-vehicle label, completion label, link and an optional
 * promotion detail. Nothing is validated, and each field starts as null.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;

public class DevisMoto implements Serializable {
    /**
     * Stays null unless a promotion was set, so a display of the promotion needs a null check
     * first.
     */
    private DetailPromo detailPromo;
    private String libelleFormule;
    private String libelleMarqueModele;
    private String libelleRealisationDevis;
    /**
     * Free text that may be null when unset. It is kept apart from libelleFormule and is not
     * derived from it.
     */
    private String libelleRemplacementVehicule;
    private String numeroDevis;
    /**
     * Kept as a String exactly as received. It is not a numeric amount, so it must be parsed
     * before any calculation.
     */
    private String tarifDevis;
    /**
     * The quote's link as a plain String. No URL syntax check is made when it is stored.
     */
    private String url;

    public DetailPromo getDetailPromo() {
        return detailPromo;
    }

    public String getLibelleFormule() {
        return libelleFormule;
    }

    public String getLibelleMarqueModele() {
        return libelleMarqueModele;
    }

    public String getLibelleRealisationDevis() {
        return libelleRealisationDevis;
    }

    public String getLibelleRemplacementVehicule() {
        return libelleRemplacementVehicule;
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

    public void setLibelleMarqueModele ( String libelleMarqueModele ) {
        this.libelleMarqueModele = libelleMarqueModele;
    }

    public void setLibelleRealisationDevis ( String libelleRealisationDevis ) {
        this.libelleRealisationDevis = libelleRealisationDevis;
    }

    public void setLibelleRemplacementVehicule ( String libelleRemplacementVehicule ) {
        this.libelleRemplacementVehicule = libelleRemplacementVehicule;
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
