/*
 * Groups what one change of personal information can carry: the client number, two strings for the
 * type and object of the change, and one section each for address, identity, spouse, e-mail,
 * child, company and phone. Each section reference starts as null and is filled only by its
 * setter, so readers must null-check any section they use. The class does not tie typeModification
 * or objetModification to which sections are present.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in;

public class InfosPerso {
    private Adresse adresse;
    /**
     * Its accessors are getClient and setClient, following the field name rather than the type
     * name.
     */
    private IdentiteClient client;
    private Conjoint conjoint;
    private Email email;
    /**
     * A single Enfant reference, so one instance carries at most one child.
     */
    private Enfant enfant;
    private Entreprise entreprise;
    private String numeroClient;
    private String objetModification;
    private Telephone telephone;
    private String typeModification;

    public Adresse getAdresse() {
        return this.adresse;
    }

    public IdentiteClient getClient() {
        return this.client;
    }

    public Conjoint getConjoint() {
        return this.conjoint;
    }

    public Email getEmail() {
        return this.email;
    }

    public Enfant getEnfant() {
        return this.enfant;
    }

    public Entreprise getEntreprise() {
        return this.entreprise;
    }

    public String getNumeroClient() {
        return this.numeroClient;
    }

    public String getObjetModification() {
        return this.objetModification;
    }

    public Telephone getTelephone() {
        return this.telephone;
    }

    public String getTypeModification() {
        return this.typeModification;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public void setClient(IdentiteClient identiteClient) {
        this.client = identiteClient;
    }

    public void setConjoint(Conjoint conjoint) {
        this.conjoint = conjoint;
    }

    public void setEmail(Email email) {
        this.email = email;
    }

    public void setEnfant(Enfant enfant) {
        this.enfant = enfant;
    }

    public void setEntreprise(Entreprise entreprise) {
        this.entreprise = entreprise;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setObjetModification(String objetModification) {
        this.objetModification = objetModification;
    }

    public void setTelephone(Telephone telephone) {
        this.telephone = telephone;
    }

    public void setTypeModification(String typeModification) {
        this.typeModification = typeModification;
    }
}
