/*
 * Pairs an existing e-mail address with a new one and a usage string, all held as unchecked
 * strings behind getters and setters; nothing here compares the two addresses or rejects null.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in;

public class Email {
    private String adresseEmailExistante;
    private String nouvelleAdresseEmail;
    private String usage;

    public String getAdresseEmailExistante() {
        return this.adresseEmailExistante;
    }

    public String getNouvelleAdresseEmail() {
        return this.nouvelleAdresseEmail;
    }

    public String getUsage() {
        return this.usage;
    }

    public void setAdresseEmailExistante(String adresseEmailExistante) {
        this.adresseEmailExistante = adresseEmailExistante;
    }

    public void setNouvelleAdresseEmail(String nouvelleAdresseEmail) {
        this.nouvelleAdresseEmail = nouvelleAdresseEmail;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
