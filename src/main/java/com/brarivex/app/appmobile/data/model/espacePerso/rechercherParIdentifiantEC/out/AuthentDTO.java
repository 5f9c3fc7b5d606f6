/*
 * Pairs a Contact with an Espaceclient in one object. Each is held by reference, is never checked
 * or copied, and stays null until its setter is called.
 */
package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out;

public class AuthentDTO {

    private Contact contact;
    private Espaceclient espaceClient;

    public Contact getContact() {
        return contact;
    }

    public Espaceclient getEspaceClient() {
        return espaceClient;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setEspaceClient(Espaceclient espaceClient) {
        this.espaceClient = espaceClient;
    }

}
