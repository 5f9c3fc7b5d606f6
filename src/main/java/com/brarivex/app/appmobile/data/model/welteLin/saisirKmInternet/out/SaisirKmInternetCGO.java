/*
 * Result of a mileage entry: a reduction indicator kept as a string and a mileage balance kept as
 * an int.
 */
package com.brarivex.app.appmobile.data.model.welteLin.saisirKmInternet.out;

public class SaisirKmInternetCGO {
    private String indicateurReduction;
    /**
     * An int, so it can hold negative values and reads 0 when never set.
     */
    private int soldeKilometrique;

    public String getIndicateurReduction() {
        return indicateurReduction;
    }

    public int getSoldeKilometrique() {
        return soldeKilometrique;
    }

    public void setIndicateurReduction(String indicateurReduction) {
        this.indicateurReduction = indicateurReduction;
    }

    public void setSoldeKilometrique(int soldeKilometrique) {
        this.soldeKilometrique = soldeKilometrique;
    }
}
