/*
 * Gathers the inputs of a password change: an ancienMDP, a nouveauMDP and its nouveauMDPSndSaisie,
 * an envoyerParMail flag, a courrielPourEnvoi and a numeroClient. Every setter stores its value on
 * its own, and nothing here compares nouveauMDP with nouveauMDPSndSaisie or ties envoyerParMail to
 * a non-null courrielPourEnvoi.
 */
package com.brarivex.app.appmobile.data.model.authentification.modifierMDP;

public class ChangementMotPasse {
    private String ancienMDP;
    private String nouveauMDP;
    private String nouveauMDPSndSaisie;
    /**
     * Defaults to false when never set, so a fresh instance reads as not sending by mail.
     */
    private boolean envoyerParMail;

    public String getAncienMDP() {
        return ancienMDP;
    }

    public String getCourrielPourEnvoi() {
        return courrielPourEnvoi;
    }

    public String getNouveauMDP() {
        return nouveauMDP;
    }

    public String getNouveauMDPSndSaisie() {
        return nouveauMDPSndSaisie;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public boolean isEnvoyerParMail() {
        return envoyerParMail;
    }

    /**
     * Declared below the getters but initialised like the other fields, so it is null until set.
     */
    private String courrielPourEnvoi;
    private String numeroClient;

    public void setAncienMDP(String ancienMDP) {
        this.ancienMDP = ancienMDP;
    }

    public void setCourrielPourEnvoi(String courrielPourEnvoi) {
        this.courrielPourEnvoi = courrielPourEnvoi;
    }

    public void setEnvoyerParMail(boolean envoyerParMail) {
        this.envoyerParMail = envoyerParMail;
    }

    public void setNouveauMDP(String nouveauMDP) {
        this.nouveauMDP = nouveauMDP;
    }

    public void setNouveauMDPSndSaisie(String nouveauMDPSndSaisie) {
        this.nouveauMDPSndSaisie = nouveauMDPSndSaisie;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }
}
