/*
 * Serializable AUTO declaration details: libelleBonus, libelleResponsabilite and
 * tauxResponsabiliteDroitCommun, each a string with getter and setter.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

public class SoDeclarationSinistreAUTO implements Serializable {

    private String libelleBonus;
    private String libelleResponsabilite;
    /**
     * A rate kept as a String, so arithmetic needs parsing first; the class checks neither that it
     * is numeric nor that it lies in any range.
     */
    private String tauxResponsabiliteDroitCommun;

    public String getLibelleBonus() {
        return libelleBonus;
    }

    public String getLibelleResponsabilite() {
        return libelleResponsabilite;
    }

    public String getTauxResponsabiliteDroitCommun() {
        return tauxResponsabiliteDroitCommun;
    }

    public void setLibelleBonus(String libelleBonus) {
        this.libelleBonus = libelleBonus;
    }

    public void setLibelleResponsabilite(String libelleResponsabilite) {
        this.libelleResponsabilite = libelleResponsabilite;
    }

    public void setTauxResponsabiliteDroitCommun(String tauxResponsabiliteDroitCommun) {
        this.tauxResponsabiliteDroitCommun = tauxResponsabiliteDroitCommun;
    }
}
