/*
 * Describes a partner's postal address: a street line, an extra address line, a postal code, a
 * city and a geographic coordinates object. Java serialization of an Adresse also writes the
 * coordinates object, so that object's class must be serializable, or the field must be null, when
 * an Adresse is serialized.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out;

import java.io.Serializable;

public class Adresse implements Serializable {

    private String adresse;
    private String codePostal;
    private String complAdresse;
    private CoordonneesGeographiques coordonneesGeographiques;
    private String ville;

    public String getAdresse() {
        return adresse;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public String getComplAdresse() {
        return complAdresse;
    }

    public CoordonneesGeographiques getCoordonneesGeographiques() {
        return coordonneesGeographiques;
    }

    public String getVille() {
        return ville;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public void setComplAdresse(String complAdresse) {
        this.complAdresse = complAdresse;
    }

    public void setCoordonneesGeographiques(CoordonneesGeographiques coordonneesGeographiques) {
        this.coordonneesGeographiques = coordonneesGeographiques;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }
}
