/*
 * Read-only holder of four card strings: cryptogramme, dateExpiration, numeroCarteBancaire and
 * typeCarte. No constructor or setter assigns them, and no format is checked.
 */
package com.brarivex.app.appmobile.data.model.payment.initialiserPaiement.in;

public class CarteBancaire {

    private String cryptogramme;
    private String dateExpiration;
    private String numeroCarteBancaire;
    private String typeCarte;

    public String getCryptogramme() {
        return cryptogramme;
    }

    public String getDateExpiration() {
        return dateExpiration;
    }

    public String getNumeroCarteBancaire() {
        return numeroCarteBancaire;
    }

    public String getTypeCarte() {
        return typeCarte;
    }
}
