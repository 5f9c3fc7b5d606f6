/*
 * Carries a spouse's identity and occupation as eight string fields, each behind a getter and
 * setter that store and return the reference unchanged. No field is required or validated, and all
 * start as null, so a reader must handle a missing value in any of them.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in;

public class Conjoint {
    private String categorieSocioProf;
    private String civilite;
    /**
     * The birth date is a plain string with no parsing, so its format is whatever the caller
     * supplies.
     */
    private String dateDeNaissance;
    private String nomConjoint;
    private String nomJeuneFille;
    private String prenomConjoint;
    private String profession;
    /**
     * This sits beside categorieSocioProf, but the class never checks that the two values agree.
     */
    private String sousCategorieSocioProf;

    public String getCategorieSocioProf() {
        return this.categorieSocioProf;
    }

    public String getCivilite() {
        return this.civilite;
    }

    public String getDateDeNaissance() {
        return this.dateDeNaissance;
    }

    public String getNomConjoint() {
        return this.nomConjoint;
    }

    public String getNomJeuneFille() {
        return this.nomJeuneFille;
    }

    public String getPrenomConjoint() {
        return this.prenomConjoint;
    }

    public String getProfession() {
        return this.profession;
    }

    public String getSousCategorieSocioProf() {
        return this.sousCategorieSocioProf;
    }

    public void setCategorieSocioProf(String categorieSocioProf) {
        this.categorieSocioProf = categorieSocioProf;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public void setDateDeNaissance(String dateDeNaissance) {
        this.dateDeNaissance = dateDeNaissance;
    }

    public void setNomConjoint(String nomConjoint) {
        this.nomConjoint = nomConjoint;
    }

    public void setNomJeuneFille(String nomJeuneFille) {
        this.nomJeuneFille = nomJeuneFille;
    }

    public void setPrenomConjoint(String prenomConjoint) {
        this.prenomConjoint = prenomConjoint;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSousCategorieSocioProf(String sousCategorieSocioProf) {
        this.sousCategorieSocioProf = sousCategorieSocioProf;
    }
}
