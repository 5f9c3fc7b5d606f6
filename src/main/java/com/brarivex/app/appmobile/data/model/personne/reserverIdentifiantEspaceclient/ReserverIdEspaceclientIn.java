/*
 * Request bean grouping a client number with an email address and a mobile number, all plain
 * strings; setters store values unchanged, and no format check on the email or phone happens here.
 */
package com.brarivex.app.appmobile.data.model.personne.reserverIdentifiantEspaceclient;

public class ReserverIdEspaceclientIn {

    private String adresseEmail;

    private String numeroClient;

    private String numeroPortable;

    public String getAdresseEmail() {
        return adresseEmail;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroPortable() {
        return numeroPortable;
    }

    public void setAdresseEmail(String adresseEmail) {
        this.adresseEmail = adresseEmail;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setNumeroPortable(String numeroPortable) {
        this.numeroPortable = numeroPortable;
    }
}
