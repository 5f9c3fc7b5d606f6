/*
 * Serializable pair of a financial institution label and an account number, nested in
 * SoEcritureComptable through getCompteBancaire.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

public class SoCompteBancaire implements Serializable {

    private String libelleEtablissementFinancier;

    /**
     * A String, so leading zeros or letters in the account number are kept as given; no format
     * check is made.
     */
    private String numeroCompteBancaire;

    public String getLibelleEtablissementFinancier() {
        return libelleEtablissementFinancier;
    }

    public String getNumeroCompteBancaire() {
        return numeroCompteBancaire;
    }

    public void setLibelleEtablissementFinancier(String libelleEtablissementFinancier) {
        this.libelleEtablissementFinancier = libelleEtablissementFinancier;
    }

    public void setNumeroCompteBancaire(String numeroCompteBancaire) {
        this.numeroCompteBancaire = numeroCompteBancaire;
    }
}
