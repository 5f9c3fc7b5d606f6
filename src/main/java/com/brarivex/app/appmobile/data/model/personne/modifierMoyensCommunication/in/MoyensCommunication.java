/*
 * Groups an Emails object and a Telephones object in one mutable holder; both stay null until
 * their setters are called, and the getters return the stored references as they are.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.in;

public class MoyensCommunication {
    private Emails emails;

    private Telephones telephones;


    public Emails getEmails() {
        return this.emails;
    }

    public Telephones getTelephones() {
        return this.telephones;
    }

    public void setEmails(Emails emails) {
        this.emails = emails;
    }

    public void setTelephones(Telephones telephones) {
        this.telephones = telephones;
    }
}
