/*
 * Pairs two CompteClient accounts, compteIARD and compteSante, with the anneeEmission year. Either
 * account may be null when it was never set.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterComptesClient.out;

public class Comptes {

    /**
     * Reads 0 when never set, which is not a real year.
     */
    private int anneeEmission;
    private CompteClient compteIARD;
    private CompteClient compteSante;

    public int getAnneeEmission() {
        return anneeEmission;
    }

    public CompteClient getCompteIARD() {
        return compteIARD;
    }

    public CompteClient getCompteSante() {
        return compteSante;
    }

    public void setAnneeEmission(int anneeEmission) {
        this.anneeEmission = anneeEmission;
    }

    public void setCompteIARD(CompteClient compteIARD) {
        this.compteIARD = compteIARD;
    }

    public void setCompteSante(CompteClient compteSante) {
        this.compteSante = compteSante;
    }
}
