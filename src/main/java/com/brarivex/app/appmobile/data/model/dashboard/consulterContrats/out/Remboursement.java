/*
 * Describes one reimbursement with its date kept as an unparsed string, and its identifier and
 * montant as doubles. The numeric fields read 0.0 until set, and the date reads null.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out;

import java.io.Serializable;

public class Remboursement implements Serializable {

    private String date;
    /**
     * Held as a double, so integral identifiers past 2^53 cannot all be represented exactly.
     */
    private double identifiantRemboursement;
    private double montant;

    public String getDate() {
        return date;
    }

    public double getIdentifiantRemboursement() {
        return identifiantRemboursement;
    }

    public double getMontant() {
        return montant;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIdentifiantRemboursement(double identifiantRemboursement) {
        this.identifiantRemboursement = identifiantRemboursement;
    }

    public void setMontant(double montant) {
        this.montant = montant;
    }
}
