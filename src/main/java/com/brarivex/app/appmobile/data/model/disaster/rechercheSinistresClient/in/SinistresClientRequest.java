/*
 * Request for a client's claims search, carrying modeRecherche and numeroClient as plain strings
 * with paired getters and setters.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.in;

public class SinistresClientRequest {

    /**
     * Neither field is validated; both default to null and accept null.
     */
    private String modeRecherche;
    private String numeroClient;

    public String getModeRecherche() {
        return modeRecherche;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setModeRecherche(String modeRecherche) {
        this.modeRecherche = modeRecherche;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }
}
