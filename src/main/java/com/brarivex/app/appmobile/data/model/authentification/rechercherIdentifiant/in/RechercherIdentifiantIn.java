/*
 * Carries an id, a codePostal and a captchaResponse as strings, each stored exactly as it is
 * passed to its setter.
 */
package com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.in;

public class RechercherIdentifiantIn {
    private String id;

    public String getCaptchaResponse() {
        return captchaResponse;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public String getId() {
        return id;
    }

    /**
     * Both fields stay null until set, and the class does no length or format check on either.
     */
    private String codePostal;
    private String captchaResponse;

    public void setCaptchaResponse(String captchaResponse) {
        this.captchaResponse = captchaResponse;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public void setId(String id) {
        this.id = id;
    }
}
