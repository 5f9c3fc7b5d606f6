/*
 * Serializable postal address with a postal code, a town label and a street. The response mapper
 * fills all three from the response's postal code, city and street fields. Values are stored
 * unchanged, so null or empty strings pass through as they are.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out;

import java.io.Serializable;

public class CoordonneesPostales implements Serializable {

    /**
     * ATTRIBUTES
     */

    private String codePostal;
    private String libelleCommune;
    private String adresseRue;

    /**
     * GETTERS
     */

    public String getAdresseRue() {
        return adresseRue;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public String getLibelleCommune() {
        return libelleCommune;
    }

    /**
     * SETTERS
     */

    public void setAdresseRue(String adresseRue) {
        this.adresseRue = adresseRue;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public void setLibelleCommune(String libelleCommune) {
        this.libelleCommune = libelleCommune;
    }

    /**
     * TO STRING
     */

    @Override
    public String toString() {
        // Each value is printed inside quotes, so a null field appears as 'null'.
        return "CoordonneesPostales{" +
                "codePostal='" + codePostal + '\'' +
                ", libelleCommune='" + libelleCommune + '\'' +
                ", adresseRue='" + adresseRue + '\'' +
                '}';
    }
}
