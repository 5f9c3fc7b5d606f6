/*
 * Mutable bean holding a client's email addresses and partner opt-in flags as plain strings; every
 * field starts null and is changed only through its setter, with no validation or formatting done
 * here.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.in;

public class Emails {

    private String adresseEmailPersonnel;

    /**
     * Stored independently of the personal and professional addresses: nothing here checks that
     * the preferred one equals either of them.
     */
    private String adresseEmailPreferee;

    private String adresseEmailProfessionnel;

    /**
     * Opt-in flags are kept as strings rather than booleans, so whatever text the caller sets is
     * passed through unchanged; null means the flag was never set.
     */
    private String optinEmailPersonnelPartenaire;

    private String optinEmailProfessionnelPartenaire;

    public String getAdresseEmailPersonnel() {
        return adresseEmailPersonnel;
    }

    public String getAdresseEmailPreferee() {
        return adresseEmailPreferee;
    }

    public String getAdresseEmailProfessionnel() {
        return adresseEmailProfessionnel;
    }

    public String getOptinEmailPersonnelPartenaire() {
        return optinEmailPersonnelPartenaire;
    }

    public String getOptinEmailProfessionnelPartenaire() {
        return optinEmailProfessionnelPartenaire;
    }

    public void setAdresseEmailPersonnel(String adresseEmailPersonnel) {
        this.adresseEmailPersonnel = adresseEmailPersonnel;
    }

    public void setAdresseEmailPreferee(String adresseEmailPreferee) {
        this.adresseEmailPreferee = adresseEmailPreferee;
    }

    public void setAdresseEmailProfessionnel(String adresseEmailProfessionnel) {
        this.adresseEmailProfessionnel = adresseEmailProfessionnel;
    }

    public void setOptinEmailPersonnelPartenaire(String optinEmailPersonnelPartenaire) {
        this.optinEmailPersonnelPartenaire = optinEmailPersonnelPartenaire;
    }

    public void setOptinEmailProfessionnelPartenaire(String optinEmailProfessionnelPartenaire) {
        this.optinEmailProfessionnelPartenaire = optinEmailProfessionnelPartenaire;
    }
}
