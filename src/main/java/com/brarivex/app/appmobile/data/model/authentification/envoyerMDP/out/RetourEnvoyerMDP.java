/*
 * Pairs a boolean ok flag with an erreur string; both are set separately, so a new instance reads
 * ok as false and erreur as null until the setters run.
 */
package com.brarivex.app.appmobile.data.model.authentification.envoyerMDP.out;

public class RetourEnvoyerMDP {
    private boolean ok;

    public String getErreur() {
        return erreur;
    }

    private String erreur;

    public boolean isOk() {
        return ok;
    }


    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setErreur(String erreur) {
        this.erreur = erreur;
    }
}
