/*
 * Request bean pairing a client number with a password to check, both stored as plain strings
 * exactly as set, with no validation.
 */
package com.brarivex.app.appmobile.data.model.personne.verifierPassword;

public class VerifierPasswordIn {

    private String motDePasse;

    private String numeroClient;

    public String getMotDePasse() {
        return motDePasse;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setMotDePasse(String motDePasse) {
        this.motDePasse = motDePasse;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }
}
