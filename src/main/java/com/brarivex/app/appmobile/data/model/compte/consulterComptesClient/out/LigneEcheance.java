package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;

/**
 * One dated instalment of an account calendar; the kinds of line (pending, future, settled,
 * refunded, unpaid) extend it with their labels.
 */
public class LigneEcheance implements Serializable {
    private String date;
    private double montant;

    public String getDate() {
        return this.date;
    }

    public double getMontant() {
        return this.montant;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMontant(double montant) {
        this.montant = montant;
    }
}
