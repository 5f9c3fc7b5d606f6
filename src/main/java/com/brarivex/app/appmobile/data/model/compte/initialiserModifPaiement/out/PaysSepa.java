/*
 * Serializable bean naming a SEPA country and its IBAN length.
 */
package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out;

import java.io.Serializable;

public class PaysSepa implements Serializable {
    /**
     * Kept as a String, so a length check must parse it first, e.g. Integer.parseInt("27") gives
     * 27 to compare with iban.length().
     */
    private String longueurIBAN;
    private String pays;

    public String getLongueurIBAN() {
        return longueurIBAN;
    }

    public String getPays() {
        return pays;
    }

    public void setLongueurIBAN(String longueurIBAN) {
        this.longueurIBAN = longueurIBAN;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }
}
