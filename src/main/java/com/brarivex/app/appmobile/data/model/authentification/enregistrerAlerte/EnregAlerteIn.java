/*
 * Mutable holder for a single numeroPersonne string, which stays null until setNumeroPersonne is
 * called.
 */
package com.brarivex.app.appmobile.data.model.authentification.enregistrerAlerte;

public class EnregAlerteIn {

    private String numeroPersonne;

    public String getNumeroPersonne() {
        return numeroPersonne;
    }

    public void setNumeroPersonne(String numeroPersonne) {
        this.numeroPersonne = numeroPersonne;
    }
}
