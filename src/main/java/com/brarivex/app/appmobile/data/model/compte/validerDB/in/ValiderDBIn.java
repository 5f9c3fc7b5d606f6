package com.brarivex.app.appmobile.data.model.compte.validerDB.in;

/**
 * The bank details to check before a payment change is saved.
 */
public class ValiderDBIn {
    private String bic;
    private String iban;

    public void setBic(String bic) {
        this.bic = bic;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }
}
