/*
 * Serializable record of a confirmed card payment. It holds authorization values, card number and
 * expiry, recipient email, merchant identifier, amount, collection number, transaction reference
 * and timestamp. Every field is a plain value with a getter and setter, and nothing is validated.
 */
package com.brarivex.app.appmobile.data.model.payment;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so adding or changing a field makes earlier serialized forms
 * unreadable.
 */
public class ConfirmPayment implements Serializable {

    private String autorisation;
    /**
     * Kept as a raw string; no expiry format is parsed or checked.
     */
    private String cardExpiryDate;
    /**
     * Stored exactly as passed to setCardNumber. Because the field is not transient, it is written
     * out whenever this object is serialized.
     */
    private String cardNumber;
    private String certificatAutorisation;
    private String emailDestinataire;
    private String identifiantCommercant;
    /**
     * A double, so amounts such as 0.1 are not stored exactly; summing or formatting can show
     * rounding error.
     */
    private double montantTransaction;
    private String numeroEncaissement;
    private String refTransaction;
    /**
     * An unparsed string; the class imposes no date-time format.
     */
    private String transactionDateTime;

    public String getAutorisation() {
        return autorisation;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCertificatAutorisation() {
        return certificatAutorisation;
    }

    public String getEmailDestinataire() {
        return emailDestinataire;
    }

    public String getIdentifiantCommercant() {
        return identifiantCommercant;
    }

    public double getMontantTransaction() {
        return montantTransaction;
    }

    public String getNumeroEncaissement() {
        return numeroEncaissement;
    }

    public String getRefTransaction() {
        return refTransaction;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setAutorisation(String autorisation) {
        this.autorisation = autorisation;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCertificatAutorisation(String certificatAutorisation) {
        this.certificatAutorisation = certificatAutorisation;
    }

    public void setEmailDestinataire(String emailDestinataire) {
        this.emailDestinataire = emailDestinataire;
    }

    public void setIdentifiantCommercant(String identifiantCommercant) {
        this.identifiantCommercant = identifiantCommercant;
    }

    public void setMontantTransaction(double montantTransaction) {
        this.montantTransaction = montantTransaction;
    }

    public void setNumeroEncaissement(String numeroEncaissement) {
        this.numeroEncaissement = numeroEncaissement;
    }

    public void setRefTransaction(String refTransaction) {
        this.refTransaction = refTransaction;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }
}
