/*
 * Serializable postal address attached to a contract. It is split into separate parts:
 * floor/apartment/door, building/staircase complement, hamlet or locality label, postal code, town
 * and a special-distribution label. Every part is a String with its own getter and setter. No
 * method here combines the parts into one line, so callers assemble them themselves.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.acquerirContrats.out;

import java.io.Serializable;

public class Adresse implements Serializable {
    /**
     * Each address part below starts null unless the constructor or its setter assigns it.
     */
    private String auxIdentEtageApptPorte;
    private String codePostal;
    private String complementDistBatEsc;
    private String libelleHameauOuLieuDit;
    private String localite;
    private String libelleDistributionSpeciale;

    /**
     * The only constructor sets just the special-distribution label. Every other part begins null
     * and must be filled through its setter, so an Adresse built here and never updated has a
     * postal code and town of null.
     */
    public Adresse(String libelleDistributionSpeciale) {
        this.libelleDistributionSpeciale = libelleDistributionSpeciale;
    }

    public String getAuxIdentEtageApptPorte() {
        return auxIdentEtageApptPorte;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public String getComplementDistBatEsc() {
        return complementDistBatEsc;
    }

    public String getLibelleDistributionSpeciale() {
        return libelleDistributionSpeciale;
    }

    public String getLibelleHameauOuLieuDit() {
        return libelleHameauOuLieuDit;
    }

    public String getLocalite() {
        return localite;
    }

    public void setAuxIdentEtageApptPorte(String auxIdentEtageApptPorte) {
        this.auxIdentEtageApptPorte = auxIdentEtageApptPorte;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public void setComplementDistBatEsc(String complementDistBatEsc) {
        this.complementDistBatEsc = complementDistBatEsc;
    }

    public void setLibelleDistributionSpeciale(String libelleDistributionSpeciale) {
        this.libelleDistributionSpeciale = libelleDistributionSpeciale;
    }

    public void setLibelleHameauOuLieuDit(String libelleHameauOuLieuDit) {
        this.libelleHameauOuLieuDit = libelleHameauOuLieuDit;
    }

    public void setLocalite(String localite) {
        this.localite = localite;
    }
}
