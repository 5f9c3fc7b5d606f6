/*
 * Plain mutable holder for a postal code and a town label, both null until set. Unlike the class
 * of the same name in the out package, it has no street address.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in;

public class CoordonneesPostales {

    /**
     * ATTRIBUTES
     */

    private String codePostal;
    private String libelleCommune;

    /**
     * GETTERS
     */

    public String getCodePostal() {
        return codePostal;
    }

    public String getLibelleCommune() {
        return libelleCommune;
    }

    /**
     * Setters
     */

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public void setLibelleCommune(String libelleCommune) {
        this.libelleCommune = libelleCommune;
    }
}
