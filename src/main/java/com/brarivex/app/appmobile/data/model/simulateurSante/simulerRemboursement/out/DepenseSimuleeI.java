/*
 * Holds the result of simulating one expense. It keeps the DepenseASimulerI it came from, two
 * double amounts, and a list of MontantsSimulesParNiI entries. Each setter stores its argument
 * directly, and each getter returns the stored value.
 */
package com.brarivex.app.appmobile.data.model.simulateurSante.simulerRemboursement.out;

import java.util.List;

public class DepenseSimuleeI {

    private DepenseASimulerI depenseASimuler;
    /**
     * This primitive double defaults to 0.0, so an amount that was never set cannot be told apart
     * from a real zero.
     */
    private double montantDeBaseRestantACharge;
    private double montantRembourseRegimeObligatoire;
    /**
     * The setter keeps the caller's list reference, and the getter returns that same object, so
     * changes made through either side are visible to both. It is null until set.
     */
    private List<MontantsSimulesParNiI> montantSimuleParNiveau;

    public DepenseASimulerI getDepenseASimuler() {
        return depenseASimuler;
    }

    public double getMontantDeBaseRestantACharge() {
        return montantDeBaseRestantACharge;
    }

    public double getMontantRembourseRegimeObligatoire() {
        return montantRembourseRegimeObligatoire;
    }

    public List<MontantsSimulesParNiI> getMontantSimuleParNiveau() {
        return montantSimuleParNiveau;
    }

    public void setDepenseASimuler(DepenseASimulerI depenseASimuler) {
        this.depenseASimuler = depenseASimuler;
    }

    public void setMontantDeBaseRestantACharge(double montantDeBaseRestantACharge) {
        this.montantDeBaseRestantACharge = montantDeBaseRestantACharge;
    }

    public void setMontantRembourseRegimeObligatoire(double montantRembourseRegimeObligatoire) {
        this.montantRembourseRegimeObligatoire = montantRembourseRegimeObligatoire;
    }

    public void setMontantSimuleParNiveau(List<MontantsSimulesParNiI> montantSimuleParNiveau) {
        this.montantSimuleParNiveau = montantSimuleParNiveau;
    }
}
