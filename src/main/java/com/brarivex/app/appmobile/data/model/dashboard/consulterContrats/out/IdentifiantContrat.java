/*
 * Identifies a contract by two strings, brancheContrat and numeroOrdre. It implements Serializable
 * with no declared serialVersionUID, so the JVM computes one from the class structure.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out;

import java.io.Serializable;

public class IdentifiantContrat implements Serializable {

    private String brancheContrat;
    private String numeroOrdre;

    public String getBrancheContrat() {
        return brancheContrat;
    }

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public void setBrancheContrat(String brancheContrat) {
        this.brancheContrat = brancheContrat;
    }

    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }
}
