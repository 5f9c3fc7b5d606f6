/*
 * Read-only holder of an amount, a recipient email and a numeroEncaissement. Nothing in the class
 * assigns them, so they keep their defaults (0.0 and null) unless set from outside the class.
 */
package com.brarivex.app.appmobile.data.model.payment.demandePaiement.out;

public class DemandePaiement {

    private double montant;
    private String emailDestinataire;
    private String numeroEncaissement;


    public String getEmailDestinataire() {
        return emailDestinataire;
    }

    public double getMontant() {
        return montant;
    }

    public String getNumeroEncaissement() {
        return numeroEncaissement;
    }
}
