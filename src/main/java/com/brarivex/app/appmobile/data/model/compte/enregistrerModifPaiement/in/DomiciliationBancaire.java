/*
 * A plain serializable holder with a getter and setter for each of its three strings. Nothing here
 * checks the IBAN or BIC format, so the values pass through as given.
 */
package com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in;

import java.io.Serializable;

/**
 * The bank details sent with a payment change: holder, IBAN and BIC.
 */
public class DomiciliationBancaire implements Serializable {
    private String bic;
    private String iban;
    private String titulaire;

    public String getBic() {
        return bic;
    }

    public String getIban() {
        return iban;
    }

    public String getTitulaire() {
        return titulaire;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public void setTitulaire(String titulaire) {
        this.titulaire = titulaire;
    }
}
