/*
 * Mutable holder of a responseCode, a transactionDateTime, a numeroClient and a
 * numeroEncaissement, all strings. Each field has a plain getter and setter with no validation.
 */
package com.brarivex.app.appmobile.data.model.payment.reponseManuelle.in;

public class InfosReponseManuelle {

    /**
     * responseCode is kept as text, so codes with leading zeros keep them.
     */
    private String responseCode;
    /**
     * The date-time is kept as text, and no format is parsed or checked.
     */
    private String transactionDateTime;
    private String numeroClient;
    private String numeroEncaissement;

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroEncaissement() {
        return numeroEncaissement;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setNumeroEncaissement(String numeroEncaissement) {
        this.numeroEncaissement = numeroEncaissement;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }
}
