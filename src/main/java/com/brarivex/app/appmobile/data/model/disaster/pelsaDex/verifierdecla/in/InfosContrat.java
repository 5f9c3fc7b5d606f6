/*
 * Write-only group of five contract and client strings, filled through setters and then placed in
 * a VerifierDeclarationIn; the class has no getters, so nothing in its own API reads the values
 * back.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.verifierdecla.in;

public class InfosContrat {

    /**
     * Every field starts null and stays null until its setter runs; each setter stores its
     * argument unchanged, null included.
     */
    private String codeBranche;

    private String nomClient;

    private String numeroDerniereSituation;

    private String numeroOrdre;

    private String prenomClient;

    public void setCodeBranche(String codeBranche) {
        this.codeBranche = codeBranche;
    }

    public void setNomClient(String nomClient) {
        this.nomClient = nomClient;
    }

    public void setNumeroDerniereSituation(String numeroDerniereSituation) {
        this.numeroDerniereSituation = numeroDerniereSituation;
    }

    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }

    public void setPrenomClient(String prenomClient) {
        this.prenomClient = prenomClient;
    }
}
