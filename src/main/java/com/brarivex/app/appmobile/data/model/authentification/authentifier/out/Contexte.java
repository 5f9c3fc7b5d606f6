package com.brarivex.app.appmobile.data.model.authentification.authentifier.out;

import java.io.Serializable;

/**
 * Classe representant un reponse contexte.
 *
 * <ul><li>{@link Contexte#nom} : Nom</li>
 * <li>{@link Contexte#prenom} : Prenom</li>
 * <li>{@link Contexte#raisonSociale} : Raison sociale</li>
 * <li>{@link Contexte#civilite} : Civilite</li>
 * <li>{@link Contexte#numeroSocietaire} : Numero societaire</li>
 * <li>{@link Contexte#numeroClient} : Numero client</li>
 * <li>{@link Contexte#numeroPersonne} : Numero de la personne</li>
 * <li>{@link Contexte#typePersonne} : Type de la personne</li></ul>
 *
 */
public class Contexte implements Serializable {

    /* Nom */
    private String nom;
    /* Prenom */
    private String prenom;
    /* Raison sociale */
    private String raisonSociale;
    /* Civilite */
    private String civilite;
    /* Numero societaire */
    private String numeroSocietaire;
    /* Numero client */
    private String numeroClient;
    /* Numero de la personne */
    private String numeroPersonne;
    /* Type de la personne */
    private String typePersonne;

    /**
     * Getter
     * @return
     */
    public String getNom() {
        // Every field of this class is a String, so an instance stays serializable. Any field
        // added must also be Serializable or transient.
        return nom;
    }

    /**
     * Setter
     * @param nom
     */
    public void setNom(String nom) {
        // No check on the value: null or empty is stored as given, and every getter returns null
        // until its setter runs.
        this.nom = nom;
    }

    /**
     * Getter
     * @return
     */
    public String getPrenom() {
        return prenom;
    }

    /**
     * Setter
     * @param prenom
     */
    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    /**
     * Getter
     * @return
     */
    public String getRaisonSociale() {
        // Stored independently of nom and prenom. Nothing here requires any of them to be set.
        return raisonSociale;
    }

    /**
     * Setter
     * @param raisonSociale
     */
    public void setRaisonSociale(String raisonSociale) {
        this.raisonSociale = raisonSociale;
    }

    /**
     * Getter
     * @return
     */
    public String getCivilite() {
        return civilite;
    }

    /**
     * Setter
     * @param civilite
     */
    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    /**
     * Getter
     * @return
     */
    public String getNumeroSocietaire() {
        return numeroSocietaire;
    }

    /**
     * Setter
     * @param numeroSocietaire
     */
    public void setNumeroSocietaire(String numeroSocietaire) {
        this.numeroSocietaire = numeroSocietaire;
    }

    /**
     * Getter
     * @return
     */
    public String getNumeroClient() {
        return numeroClient;
    }

    /**
     * Setter
     * @param numeroClient
     */
    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    /**
     * Getter
     * @return
     */
    public String getNumeroPersonne() {
        // numeroSocietaire, numeroClient and numeroPersonne are distinct fields. Setting one never
        // fills the others.
        return numeroPersonne;
    }

    /**
     * Setter
     * @param numeroPersonne
     */
    public void setNumeroPersonne(String numeroPersonne) {
        this.numeroPersonne = numeroPersonne;
    }

    /**
     * Getter
     * @return
     */
    public String getTypePersonne() {
        // Free String with no range enforced here, so any value passes through unchanged.
        return typePersonne;
    }

    /**
     * Setter
     * @param typePersonne
     */
    public void setTypePersonne(String typePersonne) {
        this.typePersonne = typePersonne;
    }
}
