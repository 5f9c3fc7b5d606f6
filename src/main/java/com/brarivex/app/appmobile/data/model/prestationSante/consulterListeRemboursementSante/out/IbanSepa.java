/*
 * Stores an IBAN as a country code, an integer check key and the account part (BBAN). These are
 * separate fields that are never combined or checked here.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out;

public class IbanSepa {

    /**
     * Being an int, the check key keeps no leading zero and reads 0 when it was never set.
     */
    private int cleControleIBANSepa;
    private String codePaysSepa;
    private String bBANIBANSepa;

    public int getCleControleIBANSepa() {
        return cleControleIBANSepa;
    }

    public String getCodePaysSepa() {
        return codePaysSepa;
    }

    public String getbBANIBANSepa() {
        return bBANIBANSepa;
    }

    public void setCleControleIBANSepa(int cleControleIBANSepa) {
        this.cleControleIBANSepa = cleControleIBANSepa;
    }

    public void setCodePaysSepa(String codePaysSepa) {
        this.codePaysSepa = codePaysSepa;
    }

    public void setbBANIBANSepa(String bBANIBANSepa) {
        this.bBANIBANSepa = bBANIBANSepa;
    }
}
