/*
 * Holds one expense to simulate: the beneficiary it concerns, an int act code, a String
 * expense-type code and the amount. The setters store values as given, with no checks.
 */
package com.brarivex.app.appmobile.data.model.simulateurSante.simulerRemboursement.out;

import com.brarivex.app.appmobile.data.model.simulateurSante.simulerRemboursement.in.BenefSanteI;

public class DepenseASimulerI {

    private BenefSanteI benefSante;
    /**
     * This is a primitive int, so an instance that was never set reads 0, not null.
     */
    private int codeActeDeSoin;
    private String codeTypeDepense;
    /**
     * There is no range check, so zero or negative amounts are stored unchanged.
     */
    private double montantDepenseASimuler;

    public BenefSanteI getBenefSante() {
        return benefSante;
    }

    public int getCodeActeDeSoin() {
        return codeActeDeSoin;
    }

    public String getCodeTypeDepense() {
        return codeTypeDepense;
    }

    public double getMontantDepenseASimuler() {
        return montantDepenseASimuler;
    }

    public void setBenefSante(BenefSanteI benefSante) {
        this.benefSante = benefSante;
    }

    public void setCodeActeDeSoin(int codeActeDeSoin) {
        this.codeActeDeSoin = codeActeDeSoin;
    }

    public void setCodeTypeDepense(String codeTypeDepense) {
        this.codeTypeDepense = codeTypeDepense;
    }

    public void setMontantDepenseASimuler(double montantDepenseASimuler) {
        this.montantDepenseASimuler = montantDepenseASimuler;
    }
}
