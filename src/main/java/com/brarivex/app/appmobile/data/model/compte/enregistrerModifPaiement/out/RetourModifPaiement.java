/*
 * Response bean for a saved payment change, giving the next debit date, an email, a message and a
 * status, all as strings.
 */
package com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.out;

public class RetourModifPaiement {
    private String dateProchainPrelevement;
    private String email;
    private String message;
    private String statut;

    public String getDateProchainPrelevement() {
        return dateProchainPrelevement;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public String getStatut() {
        return statut;
    }

    /**
     * message is the only field with a setter, so it alone can be changed once the object is
     * filled.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
