/*
 * Mutable holder for two strings, numeroClient and numeroEncaissement. They are read and written
 * only through plain getters and setters, with no validation.
 */
package com.brarivex.app.appmobile.data.model.payment.abandonnerPaiement.in;

public class AbandonerIn {

    /**
     * Both fields stay null until their setters run, and any string, empty or not, is accepted.
     */
    private String numeroClient;
    private String numeroEncaissement;

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroEncaissement() {
        return numeroEncaissement;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setNumeroEncaissement(String numeroEncaissement) {
        this.numeroEncaissement = numeroEncaissement;
    }
}
