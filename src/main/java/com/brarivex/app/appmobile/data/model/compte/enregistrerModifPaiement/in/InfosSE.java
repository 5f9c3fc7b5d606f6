/*
 * Bean holding an email address and a phone number as plain strings, with no validation;
 * ModifPaiement carries one in its infosSE field.
 */
package com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in;

public class InfosSE {
    private String adresseEmail;
    private String telephone;

    public String getAdresseEmail() {
        return adresseEmail;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAdresseEmail(String adresseEmail) {
        this.adresseEmail = adresseEmail;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
