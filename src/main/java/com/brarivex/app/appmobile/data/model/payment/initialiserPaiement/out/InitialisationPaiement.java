/*
 * Mutable holder of five strings: the redirection URL, version and data, a public key value and a
 * statut. Each field has a plain getter and setter. The class never parses, combines or validates
 * any of them.
 */
package com.brarivex.app.appmobile.data.model.payment.initialiserPaiement.out;

public class InitialisationPaiement {

    /**
     * The redirection fields and publicKeyValue are kept as opaque text, so any encoding they
     * carry is left to whoever reads them.
     */
    private String redirectionUrl;
    private String redirectionVersion;
    private String redirectionData;
    private String publicKeyValue;
    /**
     * statut is a free string, and no set of allowed values is enforced here.
     */
    private String statut;

    public String getPublicKeyValue() {
        return publicKeyValue;
    }

    public String getRedirectionData() {
        return redirectionData;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public String getRedirectionVersion() {
        return redirectionVersion;
    }

    public String getStatut() {
        return statut;
    }

    public void setPublicKeyValue(String publicKeyValue) {
        this.publicKeyValue = publicKeyValue;
    }

    public void setRedirectionData(String redirectionData) {
        this.redirectionData = redirectionData;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    public void setRedirectionVersion(String redirectionVersion) {
        this.redirectionVersion = redirectionVersion;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }
}
