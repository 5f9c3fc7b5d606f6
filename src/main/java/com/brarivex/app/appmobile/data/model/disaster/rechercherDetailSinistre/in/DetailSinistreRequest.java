/*
 * Request for one claim's detail, keyed by numeroClient and numeroSinistre; both are plain strings
 * with getters and setters.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.in;

public class DetailSinistreRequest {

    /**
     * No validation is done; both default to null until set.
     */
    private String numeroClient;
    private String numeroSinistre;

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroSinistre() {
        return numeroSinistre;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setNumeroSinistre(String numeroSinistre) {
        this.numeroSinistre = numeroSinistre;
    }
}
