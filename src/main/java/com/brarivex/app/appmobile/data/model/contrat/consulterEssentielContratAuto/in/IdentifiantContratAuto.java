/*
 * Carries the two keys that select one auto contract: the client number and the contract's order
 * number. Both are strings that the caller sets before the request is sent.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.in;

/**
 * Demande de consulterEssentielContratAuto.
 */
public class IdentifiantContratAuto {

    private String numeroClient;
    private String numeroOrdre;

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }
}
