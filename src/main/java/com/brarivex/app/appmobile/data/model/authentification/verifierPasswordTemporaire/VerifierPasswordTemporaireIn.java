/*
 * Carries identifiantPersonneSI, identifiantTechnique and motDePasseProvisoire as plain strings,
 * each of which is null until its setter runs.
 */
package com.brarivex.app.appmobile.data.model.authentification.verifierPasswordTemporaire;

public class VerifierPasswordTemporaireIn {
    private String identifiantPersonneSI;
    private String identifiantTechnique;
    /**
     * Stored as received and returned unchanged by getMotDePasseProvisoire, with no length or
     * format check.
     */
    private String motDePasseProvisoire;

    public String getIdentifiantPersonneSI() {
        return identifiantPersonneSI;
    }

    public String getIdentifiantTechnique() {
        return identifiantTechnique;
    }

    public String getMotDePasseProvisoire() {
        return motDePasseProvisoire;
    }

    public void setIdentifiantPersonneSI(String identifiantPersonneSI) {
        this.identifiantPersonneSI = identifiantPersonneSI;
    }

    public void setIdentifiantTechnique(String identifiantTechnique) {
        this.identifiantTechnique = identifiantTechnique;
    }

    public void setMotDePasseProvisoire(String motDePasseProvisoire) {
        this.motDePasseProvisoire = motDePasseProvisoire;
    }
}
