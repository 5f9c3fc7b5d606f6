/*
 * Holds one client-space account's identity and login data as mutable fields: civility, login
 * identifier, technical identifier, password, surname, first name, client, person and member
 * numbers, company name, an SI person identifier and a client flag. Every setter stores its
 * argument as given and every getter returns it, with no validation or derived values. The fields
 * identifiantTechnique, identifiantPersonneSI and motDePasse share names and types with those of
 * AuthentifierIn.
 */
package com.brarivex.app.appmobile.data.model.authentification;

/**
 * Unlike Agence it does not implement Serializable, so it cannot be written with Java
 * serialization as it stands.
 */
public class EspaceClient {

    private String civilite;

    private String identifiant;

    private String identifiantTechnique;

    private String motDePasse;

    private String nomClient;

    private String numeroClient;

    private String numeroPersonne;

    private String numeroSocietaire;

    private String prenomClient;

    private String raisonSociale;

    private boolean client;

    private String identifiantPersonneSI;

    public String getCivilite() {
        return civilite;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public String getIdentifiantTechnique() {
        return identifiantTechnique;
    }

    /**
     * Returns the password exactly as stored; the class applies no masking or transformation to
     * it.
     */
    public String getMotDePasse() {
        return motDePasse;
    }

    public String getNomClient() {
        return nomClient;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroPersonne() {
        return numeroPersonne;
    }

    public String getNumeroSocietaire() {
        return numeroSocietaire;
    }

    public String getPrenomClient() {
        return prenomClient;
    }

    public String getRaisonSociale() {
        return raisonSociale;
    }

    /**
     * client is a primitive boolean, so it reads false until setClient is called, unlike the
     * String fields, which read null.
     */
    public boolean isClient() {
        return client;
    }

    public String getIdentifiantPersonneSI() {
        return identifiantPersonneSI;
    }

    public void setCivilite(String _civilite) {
        this.civilite = _civilite;
    }

    public void setClient(boolean _client) {
        this.client = _client;
    }

    public void setIdentifiant(String _identifiant) {
        this.identifiant = _identifiant;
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

    public void setNomClient(String _nomClient) {
        this.nomClient = _nomClient;
    }

    public void setNumeroClient(String _numeroClient) {
        this.numeroClient = _numeroClient;
    }

    public void setNumeroPersonne(String _numeroPersonne) {
        this.numeroPersonne = _numeroPersonne;
    }

    public void setNumeroSocietaire(String _numeroSocietaire) {
        this.numeroSocietaire = _numeroSocietaire;
    }

    public void setPrenomClient(String _prenomClient) {
        this.prenomClient = _prenomClient;
    }

    public void setRaisonSociale(String _raisonSociale) {
        this.raisonSociale = _raisonSociale;
    }
}
