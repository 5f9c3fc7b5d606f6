/*
 * Read-only holder for one guarantee: a label, four double amounts and two String values about the
 * franchise. It is Serializable so it can be passed whole. No constructor or setter here assigns
 * any field, so an instance only carries data placed in it from outside the class.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoGarantieMiseEnJeu implements Serializable {

    private String libelleGarantie;
    // A double that was never assigned reads as 0.0, so a zero amount cannot be told apart from an
    // absent one.
    private double montantFranchiseFixe;
    private double montantFranchiseMaxi;
    private double montantFranchiseMini;
    private double montantPlafondGarantie;
    private String tauxApplicationFranchise;
    private String typeFranchise;

    public String getLibelleGarantie() {
        return libelleGarantie;
    }

    public double getMontantFranchiseFixe() {
        return montantFranchiseFixe;
    }

    public double getMontantFranchiseMaxi() {
        return montantFranchiseMaxi;
    }

    public double getMontantFranchiseMini() {
        return montantFranchiseMini;
    }

    public double getMontantPlafondGarantie() {
        return montantPlafondGarantie;
    }

    public String getTauxApplicationFranchise() {
        return tauxApplicationFranchise;
    }

    public String getTypeFranchise() {
        return typeFranchise;
    }

}
