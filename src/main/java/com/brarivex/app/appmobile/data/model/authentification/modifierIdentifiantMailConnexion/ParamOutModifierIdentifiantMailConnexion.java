/*
 * Reports a traitementReussi flag together with a codeAlerte string; the two are stored
 * independently, so nothing stops a true flag from sitting beside a non-null code.
 */
package com.brarivex.app.appmobile.data.model.authentification.modifierIdentifiantMailConnexion;

public class ParamOutModifierIdentifiantMailConnexion {
    private boolean traitementReussi;

    public String getCodeAlerte() {
        return codeAlerte;
    }

    public boolean isTraitementReussi() {
        return traitementReussi;
    }

    private String codeAlerte;

    public void setCodeAlerte(String codeAlerte) {
        this.codeAlerte = codeAlerte;
    }

    public void setTraitementReussi(boolean traitementReussi) {
        this.traitementReussi = traitementReussi;
    }
}
