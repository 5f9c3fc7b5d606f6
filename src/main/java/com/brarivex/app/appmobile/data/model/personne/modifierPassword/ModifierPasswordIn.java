/*
 * Request bean for a password change, carrying the client number, the current password and the new
 * one as plain strings held in memory; setters store values as given, with no check that the two
 * passwords differ.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierPassword;

public class ModifierPasswordIn {

    private String ancienMotDePasse;

    private String motDePasse;

    private String numeroClient;

    public String getAncienMotDePasse() {
        return ancienMotDePasse;
    }

    public String getMotDePasse() {
        return motDePasse;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setAncienMotDePasse(String ancienMotDePasse) {
        this.ancienMotDePasse = ancienMotDePasse;
    }

    public void setMotDePasse(String motDePasse) {
        this.motDePasse = motDePasse;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }
}
