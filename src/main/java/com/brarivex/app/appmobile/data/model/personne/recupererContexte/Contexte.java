/*
 * Mutable bean holding the identity context of one person: civility, names, company name, person
 * type and several identifiers and numbers, all as strings. It carries no logic: each setter
 * overwrites one field and each getter returns it, so a caller can build it empty and fill only
 * the fields it has. RecupererContexteOut wraps one instance of it.
 */
package com.brarivex.app.appmobile.data.model.personne.recupererContexte;

/**
 * Bean contenant le contexte de la personne
 */
public class Contexte {

    /**
     * Civilité (Monsieur, Madame, etc.)
     */
    private String civilite;

    /**
     * Identifiant technique
     */
	private String identifiantTechnique;

    /**
     * Lettre clé
     */
	private String lettreCle;

    /**
     * Nom
     */
	private String nom;

    /**
     * Numéro entité
     */
	private String numEntite;

    /**
     * Numéro société
     */
	private String numSociete;

    /**
     * Numéro client
     */
	private String numeroClient;

    /**
     * Numéro personne
     */
	private String numeroPersonne;

    /**
     * Numéro du sociétaire
     */
	private String numeroSocietaire;

    /**
     * Prénom
     */
	private String prenom;

    /**
     * Raison sociale (nom de la structure si c'est une personne morale)
     */
	private String raisonSociale;

    /**
     * Type personne
     */
	private String typePersonne;

    /**
     * Leaves every field null; the bean is filled only through its setters afterwards.
     */
    public Contexte() {
    }

    public String getCivilite() {
        return civilite;
    }

    public String getIdentifiantTechnique() {
        return identifiantTechnique;
    }

    public String getLettreCle() {
        return lettreCle;
    }

    public String getNom() {
        return nom;
    }

    public String getNumEntite() {
        return numEntite;
    }

    public String getNumSociete() {
        return numSociete;
    }

    /**
     * numeroClient is a separate field from numeroPersonne and numeroSocietaire; no code here
     * derives one from another.
     */
    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroPersonne() {
        return numeroPersonne;
    }

    public String getNumeroSocietaire() {
        return numeroSocietaire;
    }

    public String getPrenom() {
        return prenom;
    }

    /**
     * For a person with no structure name this may stay null; nothing here fills it from nom or
     * prenom.
     */
    public String getRaisonSociale() {
        return raisonSociale;
    }

    public String getTypePersonne() {
        return typePersonne;
    }

    /**
     * Civility is stored as free text; no list of allowed values is enforced here.
     */
    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public void setIdentifiantTechnique(String identifiantTechnique) {
        this.identifiantTechnique = identifiantTechnique;
    }

    public void setLettreCle(String lettreCle) {
        this.lettreCle = lettreCle;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setNumEntite(String numEntite) {
        this.numEntite = numEntite;
    }

    public void setNumSociete(String numSociete) {
        this.numSociete = numSociete;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setNumeroPersonne(String numeroPersonne) {
        this.numeroPersonne = numeroPersonne;
    }

    public void setNumeroSocietaire(String numeroSocietaire) {
        this.numeroSocietaire = numeroSocietaire;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public void setRaisonSociale(String raisonSociale) {
        this.raisonSociale = raisonSociale;
    }

    /**
     * typePersonne is a free string; no check ties it to whether nom and prenom or raisonSociale
     * are set.
     */
    public void setTypePersonne(String typePersonne) {
        this.typePersonne = typePersonne;
    }
}
