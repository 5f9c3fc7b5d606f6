/*
 * Mutable holder of numeroEncaissement, numeroClient and typeCarte strings. Each one is set and
 * read independently through plain accessors, and nothing is checked.
 */
package com.brarivex.app.appmobile.data.model.payment.initialiserPaiement.in;

public class InfosPaiement {

    private String numeroEncaissement;
    private String numeroClient;
    /**
     * This typeCarte field is separate from the one in CarteBancaire, and nothing here keeps the
     * two in step.
     */
    private String typeCarte;

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroEncaissement() {
        return numeroEncaissement;
    }

    public String getTypeCarte() {
        return typeCarte;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setNumeroEncaissement(String numeroEncaissement) {
        this.numeroEncaissement = numeroEncaissement;
    }

    public void setTypeCarte(String typeCarte) {
        this.typeCarte = typeCarte;
    }
}
