/*
 * Collects the values for an authentication request: an id, an SI person identifier, a technical
 * identifier, a password and a stay-connected flag, each stored and returned unchanged.
 */
package com.brarivex.app.appmobile.data.model.authentification.authentifier.in;

public class AuthentifierIn {

    private String id;

    private String identifiantPersonneSI;

    private String identifiantTechnique;

    private String motDePasse;

    private Boolean resteConnecte;

    public String getId() {
        return id;
    }

    public String getIdentifiantPersonneSI() {
        return identifiantPersonneSI;
    }

    public String getIdentifiantTechnique() {
        return identifiantTechnique;
    }

    public String getMotDePasse() {
        return motDePasse;
    }

    /**
     * resteConnecte is a boxed Boolean with three states, null, true and false; a caller writing
     * if (getResteConnecte()) gets a NullPointerException when it was never set.
     */
    public Boolean getResteConnecte() {
        return resteConnecte;
    }

    public void setId(String _id) {
        this.id = _id;
    }

    public void setIdentifiantPersonneSI(String _identifiantPersonneSI) {
        this.identifiantPersonneSI = _identifiantPersonneSI;
    }

    public void setIdentifiantTechnique(String _identifiantTechnique) {
        this.identifiantTechnique = _identifiantTechnique;
    }

    public void setMotDePasse(String _motDePasse) {
        this.motDePasse = _motDePasse;
    }

    public void setResteConnecte(Boolean _resteConnecte) {
        this.resteConnecte = _resteConnecte;
    }
}
