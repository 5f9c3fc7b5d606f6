/*
 * Name/value pair of strings. Both are given at construction and can be changed later through
 * setters.
 */
package com.brarivex.app.appmobile.data.model.payment.loggerInfosPaiement.in;

public class DonneePaiement {

    private String nomDonnee;
    private String valeurDonnee;

    /**
     * This is the only constructor, so creating a pair always supplies both values, although
     * either may be null.
     */
    public DonneePaiement(String nomDonnee, String valeurDonnee) {
        this.nomDonnee = nomDonnee;
        this.valeurDonnee = valeurDonnee;
    }

    public String getNomDonnee() {
        return nomDonnee;
    }

    public String getValeurDonnee() {
        return valeurDonnee;
    }

    public void setNomDonnee(String nomDonnee) {
        this.nomDonnee = nomDonnee;
    }

    public void setValeurDonnee(String valeurDonnee) {
        this.valeurDonnee = valeurDonnee;
    }
}
