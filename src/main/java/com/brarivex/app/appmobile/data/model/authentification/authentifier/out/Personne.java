package com.brarivex.app.appmobile.data.model.authentification.authentifier.out;

/**
 * Les informations d'une personne
 *
 * <ul><li>{@link Personne#prospect} : Prospect</li>
 * <li>{@link Personne#client} : Client</li>
 * <li>{@link Personne#civilite} : Civilite</li>
 * <li>{@link Personne#civiliteLibelle} : Libelle de la civilite</li>
 * <li>{@link Personne#nom} : Nom de la personne</li>
 * <li>{@link Personne#prenom} : Prenom de la personne</li>
 * <li>{@link Personne#raisonSociale} : Raison sociale</li>
 * <li>{@link Personne#numEntitie} : Le numero entitie</li>
 * <li>{@link Personne#numClient} : Numero du client</li>
 * <li>{@link Personne#profil}: Profil</li>
 * <li>{@link Personne#numPersonne} : Le numero de la personne</li>
 * <li>{@link Personne#typePersonne} : Le type de la personne</li></ul>
 *
 */
public class Personne {

    /* Prospect */
    private boolean prospect;

    /* Client */
    private boolean client;

    /* Civilite */
    private String civilite;

    /* Libelle de la civilite */
    private String civiliteLibelle;

    /* Nom de la personne */
    private String nom;

    /* Prenom de la personne */
    private String prenom;

    /* Raison sociale */
    private String raisonSociale;

    /* Le numero entitie */
    private String numEntitie;

    /* Numero du client */
    private String numClient;

    /* Profil */
    private String profil;

    /* Le numero de la personne */
    private String numPersonne;

    /* Le type de la personne */
    private String typePersonne;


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
    public String getCiviliteLibelle() {
        // Set separately from civilite. Setting one never updates the other, so the two can
        // disagree.
        return civiliteLibelle;
    }

    /**
     * Setter
     * @param civiliteLibelle
     */
    public void setCiviliteLibelle(String civiliteLibelle) {
        this.civiliteLibelle = civiliteLibelle;
    }

    /**
     * Getter
     * @return
     */
    public String getNom() {
        // Every String field is null until its setter runs. Setters store the value as given,
        // including empty strings.
        return nom;
    }

    /**
     * Setter
     * @param nom
     */
    public void setNom(String nom) {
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
    public String getNumEntitie() {
        // numEntitie, numClient and numPersonne are distinct fields, and each must be set on its
        // own.
        return numEntitie;
    }

    /**
     * Setter
     * @param numEntitie
     */
    public void setNumEntitie(String numEntitie) {
        this.numEntitie = numEntitie;
    }

    /**
     * Getter
     * @return
     */
    public String getNumClient() {
        return numClient;
    }

    /**
     * Setter
     * @param numClient
     */
    public void setNumClient(String numClient) {
        this.numClient = numClient;
    }

    /**
     * Getter
     * @return
     */
    public String getProfil() {
        // Stored as a free String. No value range is enforced here.
        return profil;
    }

    /**
     * Setter
     * @param profil
     */
    public void setProfil(String profil) {
        this.profil = profil;
    }

    /**
     * Getter
     * @return
     */
    public String getNumPersonne() {
        return numPersonne;
    }

    /**
     * Setter
     * @param numPersonne
     */
    public void setNumPersonne(String numPersonne) {
        this.numPersonne = numPersonne;
    }

    /**
     * Getter
     * @return
     */
    public String getTypePersonne() {
        return typePersonne;
    }

    /**
     * Setter
     * @param typePersonne
     */
    public void setTypePersonne(String typePersonne) {
        this.typePersonne = typePersonne;
    }

    /**
     * isProspect
     * @return
     */
    public boolean isProspect() {
        // Defaults to false. Nothing here ties prospect to client, so both flags can be true or
        // both false at once.
        return prospect;
    }

    /**
     * Setter
     * @param prospect
     */
    public void setProspect(boolean prospect) {
        this.prospect = prospect;
    }

    /**
     * isClient
     * @return
     */
    public boolean isClient() {
        // Defaults to false, the same value returned when the flag was never set.
        return client;
    }

    /**
     * Setter
     * @param client
     */
    public void setClient(boolean client) {
        this.client = client;
    }
}
