/*
 * Holds one quote result with the same tariff, number, label, promo and url fields as the health
 * quote, plus formula and family labels, and no beneficiary list. Every field is read and written
 * through a plain getter or setter with no checks, so a field that was never set reads back as
 * null.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field makes instances serialized earlier unreadable.
 */
public class DevisTRF implements Serializable {

    private String tarifDevis;
    private String libelleRealisationDevis;
    private String numeroDevis;
    private String libelleFormule;
    private String libelleFamille;
    private DetailPromo detailPromo;
    private String url;

    public DetailPromo getDetailPromo() {
        return detailPromo;
    }

    public String getLibelleFamille() {
        return libelleFamille;
    }

    public String getLibelleFormule() {
        return libelleFormule;
    }

    public String getLibelleRealisationDevis() {
        return libelleRealisationDevis;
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

    public void setDetailPromo(DetailPromo detailPromo) {
        this.detailPromo = detailPromo;
    }

    public void setLibelleFamille(String libelleFamille) {
        this.libelleFamille = libelleFamille;
    }

    public void setLibelleFormule(String libelleFormule) {
        this.libelleFormule = libelleFormule;
    }

    public void setLibelleRealisationDevis(String libelleRealisationDevis) {
        this.libelleRealisationDevis = libelleRealisationDevis;
    }

    public void setNumeroDevis(String numeroDevis) {
        this.numeroDevis = numeroDevis;
    }

    public void setTarifDevis(String tarifDevis) {
        this.tarifDevis = tarifDevis;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
