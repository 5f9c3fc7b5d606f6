/*
 * Mutable record of a person's details: civilite, names, birth date, profession, situationFamille
 * and sexe as strings, plus child, rattachementFoyerFiscal and presenceFoyer flags. Each field has
 * a plain getter and setter. Nothing is validated or derived, and the fields do not depend on each
 * other.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles;

public class UserDetails {

    /**
     * String fields start null, and any value, including an empty string, is accepted by their
     * setters.
     */
    private String civilite;
    private String nom;
    private String prenom;
    private String nomNaissance;
    /**
     * The birth date is kept as text, and no format is parsed or checked.
     */
    private String dateNaissance;
    private String profession;
    /**
     * situationFamille is a plain string, not a SituationFamiliale object, so any value can be
     * stored here.
     */
    private String situationFamille;
    private String sexe;
    /**
     * The three flags start false until their setters run, so an unset flag cannot be told apart
     * from one explicitly set to false.
     */
    private boolean child;
    private boolean rattachementFoyerFiscal;
    private boolean presenceFoyer;

    public String getCivilite() {
        return civilite;
    }

    public String getDateNaissance() {
        return dateNaissance;
    }

    public String getNom() {
        return nom;
    }

    public String getNomNaissance() {
        return nomNaissance;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getProfession() {
        return profession;
    }

    public String getSexe() {
        return sexe;
    }

    public String getSituationFamille() {
        return situationFamille;
    }

    /**
     * Boolean getters use the "is" prefix while the setters use "set" with the field name, as in
     * isChild and setChild.
     */
    public boolean isChild() {
        return child;
    }

    public boolean isPresenceFoyer() {
        return presenceFoyer;
    }

    public boolean isRattachementFoyerFiscal() {
        return rattachementFoyerFiscal;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public void setDateNaissance(String dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setNomNaissance(String nomNaissance) {
        this.nomNaissance = nomNaissance;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public void setPresenceFoyer(boolean presenceFoyer) {
        this.presenceFoyer = presenceFoyer;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRattachementFoyerFiscal(boolean rattachementFoyerFiscal) {
        this.rattachementFoyerFiscal = rattachementFoyerFiscal;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    public void setSituationFamille(String situationFamille) {
        this.situationFamille = situationFamille;
    }
}
