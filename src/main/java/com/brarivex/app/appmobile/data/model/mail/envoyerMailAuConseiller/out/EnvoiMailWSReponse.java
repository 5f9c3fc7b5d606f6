/*
 * Holds one string reporting the state of a mail send, set by the constructor and replaceable
 * through its setter.
 */
package com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.out;

public class EnvoiMailWSReponse {
    private String etatEnvoiMail;

    public EnvoiMailWSReponse(String etatEnvoiMail) {
        this.etatEnvoiMail = etatEnvoiMail;
    }

    public String getEtatEnvoiMail() {
        return etatEnvoiMail;
    }

    public void setEtatEnvoiMail(String etatEnvoiMail) {
        this.etatEnvoiMail = etatEnvoiMail;
    }

}
