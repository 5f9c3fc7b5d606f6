/*
 * Carries two string identifiers, identifiantPersonneSI and identifiantTechnique, through plain
 * getters and setters that do no validation.
 */
package com.brarivex.app.appmobile.data.model.authentification.demanderPasswordTemporaire;

public class DemanderPasswordTemporaireIn {
    private String identifiantPersonneSI;

    public String getIdentifiantPersonneSI() {
        return identifiantPersonneSI;
    }

    public String getIdentifiantTechnique() {
        return identifiantTechnique;
    }

    /**
     * This is an ordinary instance field even though it is declared after the getters, and it
     * stays null until setIdentifiantTechnique is called.
     */
    private String identifiantTechnique;

    public void setIdentifiantPersonneSI(String identifiantPersonneSI) {
        this.identifiantPersonneSI = identifiantPersonneSI;
    }

    public void setIdentifiantTechnique(String identifiantTechnique) {
        this.identifiantTechnique = identifiantTechnique;
    }
}
