/*
 * Holds the deductible's kind as a string and four doubles. Unused amounts stay at the Java
 * default 0.0 when never filled, so the type, not a zero, says which amounts apply.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out;

import java.io.Serializable;

/**
 * Une franchise : fixe (montant), proportionnelle (taux, minimum, maximum) ou mixte.
 */
public class Franchise implements Serializable {

    private String type;
    private double montant;
    private double taux;
    private double montantMinimum;
    private double montantMaximum;

    public String getType() {
        return type;
    }

    public double getMontant() {
        return montant;
    }

    public double getTaux() {
        return taux;
    }

    public double getMontantMinimum() {
        return montantMinimum;
    }

    public double getMontantMaximum() {
        return montantMaximum;
    }
}
