/*
 * Pairs an ok flag with an alerte string; on a new instance ok reads false and alerte reads null
 * until their setters are called.
 */
package com.brarivex.app.appmobile.data.model.authentification.modifierMDP;

public class RetourModifierMDP {
    private boolean ok;

    public String getAlerte() {
        return alerte;
    }

    public boolean isOk() {
        return ok;
    }

    private String alerte;

    public void setAlerte(String alerte) {
        this.alerte = alerte;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
