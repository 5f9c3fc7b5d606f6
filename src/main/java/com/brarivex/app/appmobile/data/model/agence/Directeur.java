package com.brarivex.app.appmobile.data.model.agence;

import java.io.Serializable;

/**
 * The director of an agency: civility ("MR" or other), last and first name.
 */
public class Directeur implements Serializable {

    private String civilite;
    private String nom;
    private String prenom;

    public String getCivilite() {
        return civilite;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }
}
