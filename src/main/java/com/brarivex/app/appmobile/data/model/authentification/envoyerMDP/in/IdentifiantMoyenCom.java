/*
 * Groups a numeroClient with a courrielPourEnvoi and a numeroTelephonePourEnvoi, all plain strings
 * that are set and read independently.
 */
package com.brarivex.app.appmobile.data.model.authentification.envoyerMDP.in;

public class IdentifiantMoyenCom {
    /**
     * Each field defaults to null; the class neither requires either contact field to be set nor
     * checks that at least one is present.
     */
    private String numeroClient;
    private String courrielPourEnvoi;
    private String numeroTelephonePourEnvoi;

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getCourrielPourEnvoi() {
        return courrielPourEnvoi;
    }

    public String getNumeroTelephonePourEnvoi() {
        return numeroTelephonePourEnvoi;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setCourrielPourEnvoi(String courrielPourEnvoi) {
        this.courrielPourEnvoi = courrielPourEnvoi;
    }

    public void setNumeroTelephonePourEnvoi(String numeroTelephonePourEnvoi) {
        this.numeroTelephonePourEnvoi = numeroTelephonePourEnvoi;
    }
}
