/*
 * Describes one child with five string fields and two primitive flags, each behind a getter and
 * setter that store or return the value as given. InfosPerso holds a single Enfant reference, so
 * one request carries at most one child.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in;

public class Enfant {
    private String civilite;
    private String dateNaissanceEnfant;
    private String nomEnfant;
    private String prenomEnfant;
    /**
     * Both flags default to false and, as primitives, cannot express an unknown state; they are
     * independent, so either can be true without the other.
     */
    private boolean presenceFoyer;
    private boolean rattachementFoyerFiscal;
    /**
     * Sex and civilite are separate strings, with no check that they match.
     */
    private String sexe;

    public String getCivilite() {
        return this.civilite;
    }

    public String getDateNaissanceEnfant() {
        return this.dateNaissanceEnfant;
    }

    public String getNomEnfant() {
        return this.nomEnfant;
    }

    public String getPrenomEnfant() {
        return this.prenomEnfant;
    }

    public String getSexe() {
        return this.sexe;
    }

    public boolean isPresenceFoyer() {
        return this.presenceFoyer;
    }

    public boolean isRattachementFoyerFiscal() {
        return this.rattachementFoyerFiscal;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public void setDateNaissanceEnfant(String dateNaissanceEnfant) {
        this.dateNaissanceEnfant = dateNaissanceEnfant;
    }

    public void setNomEnfant(String nomEnfant) {
        this.nomEnfant = nomEnfant;
    }

    public void setPrenomEnfant(String prenomEnfant) {
        this.prenomEnfant = prenomEnfant;
    }

    public void setPresenceFoyer(boolean presenceFoyer) {
        this.presenceFoyer = presenceFoyer;
    }

    public void setRattachementFoyerFiscal(boolean rattachementFoyerFiscal) {
        this.rattachementFoyerFiscal = rattachementFoyerFiscal;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }
}
