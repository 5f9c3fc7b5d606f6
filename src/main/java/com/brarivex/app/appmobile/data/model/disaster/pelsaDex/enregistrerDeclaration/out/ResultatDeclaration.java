/*
 * Read-only holder of etatDeclaration and numeroSinistre; with no setters or constructor, both
 * getters return null until the fields are assigned.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.enregistrerDeclaration.out;

public class ResultatDeclaration {

    private String etatDeclaration;
    private String numeroSinistre;

    public String getEtatDeclaration() {
        return etatDeclaration;
    }

    public String getNumeroSinistre() {
        return numeroSinistre;
    }
}
