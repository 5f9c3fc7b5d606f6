/*
 * Adds a settable libelleCourt to LigneEcheance. initType gives a wrapper holding this line type
 * 2, unless ligneEcheanceEnAttente is also set.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

public class LigneEcheanceFuture extends LigneEcheance {
    private String libelleCourt;

    public String getLibelleCourt() {
        return this.libelleCourt;
    }

    public void setLibelleCourt(String libelleCourt) {
        this.libelleCourt = libelleCourt;
    }
}
