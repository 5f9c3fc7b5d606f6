/*
 * Groups a bank account's BIC and IBAN objects with a branch label and the holder's name, all read
 * and written through plain accessors. The nested objects are kept by reference, so changing a
 * BicSepa or IbanSepa after passing it to setBic or setIban also changes what this object returns.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out;

public class Domiciliationbancaire {

    private BicSepa bic;                   //model interne
    private IbanSepa iban;                 //model interne
    private String libelleGuichet;
    private String nomDuTitulaire;

    public BicSepa getBic() {
        return bic;
    }

    public IbanSepa getIban() {
        return iban;
    }

    public String getLibelleGuichet() {
        return libelleGuichet;
    }

    public String getNomDuTitulaire() {
        return nomDuTitulaire;
    }

    public void setBic(BicSepa bic) {
        this.bic = bic;
    }

    public void setIban(IbanSepa iban) {
        this.iban = iban;
    }

    public void setLibelleGuichet(String libelleGuichet) {
        this.libelleGuichet = libelleGuichet;
    }

    public void setNomDuTitulaire(String nomDuTitulaire) {
        this.nomDuTitulaire = nomDuTitulaire;
    }
}
