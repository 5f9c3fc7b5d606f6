/*
 * Mirrors Email for phone numbers: an existing number, a new number and a usage string, all kept
 * as unvalidated strings, so spaces or a leading plus sign are preserved as given.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in;

public class Telephone {
    private String nouveauTelephone;
    private String telephoneExistant;
    private String usage;

    public String getNouveauTelephone() {
        return this.nouveauTelephone;
    }

    public String getTelephoneExistant() {
        return this.telephoneExistant;
    }

    public String getUsage() {
        return this.usage;
    }

    public void setNouveauTelephone(String nouveauTelephone) {
        this.nouveauTelephone = nouveauTelephone;
    }

    public void setTelephoneExistant(String telephoneExistant) {
        this.telephoneExistant = telephoneExistant;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
