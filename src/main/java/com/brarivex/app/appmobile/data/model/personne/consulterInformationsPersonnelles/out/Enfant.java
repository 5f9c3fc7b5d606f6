/*
 * Holds one Enfant record as five strings and two boolean flags, each read and written through a
 * plain accessor with no checks. Societaire keeps a List of these in its enfant field.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;

public class Enfant implements Serializable {
    private String civilite;
    /**
     * dateNaissanceEnfant is an unparsed string, so its format is whatever the caller stored.
     */
    private String dateNaissanceEnfant;
    private String nomEnfant;
    private String prenomEnfant;
    /**
     * Primitive booleans start false, so a new instance reports both flags false until a setter
     * runs, and false cannot be told apart from never set.
     */
    private boolean presenceFoyer;
    private boolean rattachementFoyerFiscal;
    private String  sexe;

    public String getCivilite() {
        return civilite;
    }

    public String getDateNaissanceEnfant() {
        return dateNaissanceEnfant;
    }

    public String getNomEnfant() {
        return nomEnfant;
    }

    public String getPrenomEnfant() {
        return prenomEnfant;
    }

    public String getSexe() {
        return sexe;
    }

    public boolean isPresenceFoyer() {
        return presenceFoyer;
    }

    public boolean isRattachementFoyerFiscal() {
        return rattachementFoyerFiscal;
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
