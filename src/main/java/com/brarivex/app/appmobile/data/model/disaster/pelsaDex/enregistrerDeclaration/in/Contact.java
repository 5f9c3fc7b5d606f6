/*
 * Contact details for a declaration: an email address and a phone number as plain strings, with no
 * format checks.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.enregistrerDeclaration.in;

public class Contact {
    private String courriel;
    private String numeroTelephone;

    public String getCourriel() {
        return courriel;
    }

    public String getNumeroTelephone() {
        return numeroTelephone;
    }

    public void setCourriel(String courriel) {
        this.courriel = courriel;
    }

    public void setNumeroTelephone(String numeroTelephone) {
        this.numeroTelephone = numeroTelephone;
    }
}
