/*
 * Holds a login's connection email, password and remember-me choice, together with a Contact.
 * Every value is stored as given and read back unchanged, with no checks.
 */
package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out;

public class PersoPasswordDTO {

    private String emailDeConnexion;
    private String password;
    private boolean rememberMe;
    private Contact contact;

    public Contact getContact() {
        return contact;
    }

    public String getEmailDeConnexion() {
        return emailDeConnexion;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the primitive flag, which stays false unless setRememberMe(true) was called.
     */
    public boolean getRememberMe() {
        return rememberMe;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setEmailDeConnexion(String emailDeConnexion) {
        this.emailDeConnexion = emailDeConnexion;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

}
