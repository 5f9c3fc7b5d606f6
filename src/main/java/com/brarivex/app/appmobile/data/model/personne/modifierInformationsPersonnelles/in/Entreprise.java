/*
 * Describes a company as six strings plus a nested Mandataire, all set and read through plain
 * accessors with no validation. The Mandataire is held by reference, so changes made through the
 * object returned by getMandataire show up in this Entreprise. That reference stays null until
 * setMandataire is called, and callers must check for it before reading the representative's
 * fields.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in;

public class Entreprise {
    private String activiteEntreprise;
    /**
     * The creation date is stored as an unparsed string.
     */
    private String dateCreation;
    private String libelleCategorieJuridique;
    private Mandataire mandataire;
    private String numeroRNA;
    /**
     * Identifier numbers are strings rather than numeric types, so leading zeros and any non-digit
     * characters are kept exactly as supplied.
     */
    private String numeroSIRENentreprise;
    private String raisonSocialeEntreprise;

    public String getActiviteEntreprise() {
        return this.activiteEntreprise;
    }

    public String getDateCreation() {
        return this.dateCreation;
    }

    public String getLibelleCategorieJuridique() {
        return this.libelleCategorieJuridique;
    }

    public Mandataire getMandataire() {
        return this.mandataire;
    }

    public String getNumeroRNA() {
        return this.numeroRNA;
    }

    public String getNumeroSIRENentreprise() {
        return this.numeroSIRENentreprise;
    }

    public String getRaisonSocialeEntreprise() {
        return this.raisonSocialeEntreprise;
    }

    public void setActiviteEntreprise(String activiteEntreprise) {
        this.activiteEntreprise = activiteEntreprise;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    public void setLibelleCategorieJuridique(String libelleCategorieJuridique) {
        this.libelleCategorieJuridique = libelleCategorieJuridique;
    }

    public void setMandataire(Mandataire mandataire) {
        this.mandataire = mandataire;
    }

    public void setNumeroRNA(String numeroRNA) {
        this.numeroRNA = numeroRNA;
    }

    public void setNumeroSIRENentreprise(String numeroSIRENentreprise) {
        this.numeroSIRENentreprise = numeroSIRENentreprise;
    }

    public void setRaisonSocialeEntreprise(String raisonSocialeEntreprise) {
        this.raisonSocialeEntreprise = raisonSocialeEntreprise;
    }
}
