/*
 * Held by Entreprise through its mandataire field, it stores three strings for civility, last name
 * and first name, each stored and returned unchanged with no validation and null until set.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in;

public class Mandataire {
    private String civiliteMandataire;
    private String nomMandataire;
    private String prenomMandataire;

    public String getCiviliteMandataire() {
        return this.civiliteMandataire;
    }

    public String getNomMandataire() {
        return this.nomMandataire;
    }

    public String getPrenomMandataire() {
        return this.prenomMandataire;
    }

    public void setCiviliteMandataire(String civiliteMandataire) {
        this.civiliteMandataire = civiliteMandataire;
    }

    public void setNomMandataire(String nomMandataire) {
        this.nomMandataire = nomMandataire;
    }

    public void setPrenomMandataire(String prenomMandataire) {
        this.prenomMandataire = prenomMandataire;
    }
}
