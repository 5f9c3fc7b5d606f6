/*
 * Holds an identifiantTechnique and a motDePasse string as a mutable pair; each setter overwrites
 * only its own field, and nothing ties the two values together.
 */
package com.brarivex.app.appmobile.data.model.authentification.demanderPasswordTemporaire;

public class DemanderPasswordTemporaireOut {
    private String identifiantTechnique;

    public String getIdentifiantTechnique() {
        return identifiantTechnique;
    }

    public String getMotDePasse() {
        return motDePasse;
    }

    /**
     * Stays null until setMotDePasse runs.
     */
    private String motDePasse;

    public void setIdentifiantTechnique(String identifiantTechnique) {
        this.identifiantTechnique = identifiantTechnique;
    }

    public void setMotDePasse(String motDePasse) {
        this.motDePasse = motDePasse;
    }
}
