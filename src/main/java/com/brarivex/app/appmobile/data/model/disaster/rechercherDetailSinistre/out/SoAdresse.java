/*
 * Serializable postal address of six strings, each with a getter and setter and no validation;
 * SoExpert and SoExpertIRD both hold one.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

public class SoAdresse implements Serializable {

    /**
     * Every field is independent and may be null; the class builds no formatted address, so
     * callers must join the parts and skip empty ones themselves.
     */
    private String auxIdentEtageApptPorte;

    /**
     * Kept as a String, so leading zeros survive, as a numeric type would drop them.
     */
    private String codePostal;

    private String complementDistBatEsc;

    private String libelleDistributionSpeciale;

    private String libelleHameauOuLieuDit;

    /**
     * Nothing ties localite to codePostal; the class never checks that they agree.
     */
    private String localite;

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
