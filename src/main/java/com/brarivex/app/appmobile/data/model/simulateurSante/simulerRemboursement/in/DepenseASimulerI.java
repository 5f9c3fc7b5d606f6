package com.brarivex.app.appmobile.data.model.simulateurSante.simulerRemboursement.in;

/**
 * Carries the single expense to simulate: which care act, for which beneficiary, of which expense
 * type, and for what amount.
 */
public class DepenseASimulerI {
    /**
     * An unset int reads as 0, which cannot be told apart from a real code of 0.
     */
    private int codeActeDeSoin;
    private BenefSanteI benefSante;
    private String codeTypeDepense;
    /**
     * Defaults to 0.0 when never set.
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
