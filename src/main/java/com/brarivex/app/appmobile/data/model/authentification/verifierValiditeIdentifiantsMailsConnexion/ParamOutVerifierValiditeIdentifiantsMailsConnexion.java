/*
 * Holds the result of the email identifier check: an alert code, a list of identifiers and a
 * success flag.
 */
package com.brarivex.app.appmobile.data.model.authentification.verifierValiditeIdentifiantsMailsConnexion;

import java.util.List;

public class ParamOutVerifierValiditeIdentifiantsMailsConnexion {
    private String codeAlerte;
    /**
     * Unlike in the input class, no constructor fills this list, so it stays null until
     * setListeIdentifiantsMails is called.
     */
    private List<String> listeIdentifiantsMails;
    /**
     * Defaults to false, so an object whose flag was never set reads as not successful.
     */
    private boolean traitementReussi;

    public String getCodeAlerte() { return this.codeAlerte; }
    public List<String> getListeIdentifiantsMails() { return this.listeIdentifiantsMails; }
    public boolean isTraitementReussi() { return this.traitementReussi; }

    public void setCodeAlerte(String codeAlerte) { this.codeAlerte = codeAlerte; }
    public void setListeIdentifiantsMails(List<String> listeIdentifiantsMails) { this.listeIdentifiantsMails = listeIdentifiantsMails; }
    public void setTraitementReussi(boolean traitementReussi) { this.traitementReussi = traitementReussi; }
}
