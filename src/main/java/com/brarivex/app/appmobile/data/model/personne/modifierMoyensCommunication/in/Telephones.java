/*
 * Mutable bean holding a client's phone numbers, fax and one partner opt-in flag as plain strings;
 * fields start null and each setter just overwrites its field without checking the value.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.in;

public class Telephones {

    private String fax;

    /**
     * String rather than boolean, so whatever text is set passes through unchanged and null means
     * the flag was never set.
     */
    private String optinTelephoneMobilePartenaire;

    private String telephoneDomicile;

    private String telephoneMobile;

    /**
     * Kept as its own string: nothing here ties the preferred number to the home, mobile or
     * professional fields.
     */
    private String telephonePrefere;

    private String telephoneProfessionnel;

    public String getFax() {
        return fax;
    }

    public String getOptinTelephoneMobilePartenaire() {
        return optinTelephoneMobilePartenaire;
    }

    public String getTelephoneDomicile() {
        return telephoneDomicile;
    }

    public String getTelephoneMobile() {
        return telephoneMobile;
    }

    public String getTelephonePrefere() {
        return telephonePrefere;
    }

    public String getTelephoneProfessionnel() {
        return telephoneProfessionnel;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setOptinTelephoneMobilePartenaire(String optinTelephoneMobilePartenaire) {
        this.optinTelephoneMobilePartenaire = optinTelephoneMobilePartenaire;
    }

    public void setTelephoneDomicile(String telephoneDomicile) {
        this.telephoneDomicile = telephoneDomicile;
    }

    public void setTelephoneMobile(String telephoneMobile) {
        this.telephoneMobile = telephoneMobile;
    }

    public void setTelephonePrefere(String telephonePrefere) {
        this.telephonePrefere = telephonePrefere;
    }

    public void setTelephoneProfessionnel(String telephoneProfessionnel) {
        this.telephoneProfessionnel = telephoneProfessionnel;
    }
}
