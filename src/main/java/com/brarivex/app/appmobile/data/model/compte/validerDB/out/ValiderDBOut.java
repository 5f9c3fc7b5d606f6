/*
 * Result of validating bank details: a status and a message, of which only the message can be set.
 */
package com.brarivex.app.appmobile.data.model.compte.validerDB.out;

public class ValiderDBOut {
    private String message;
    private String statut;

    public String getMessage() {
        return message;
    }

    public String getStatut() {
        return statut;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
