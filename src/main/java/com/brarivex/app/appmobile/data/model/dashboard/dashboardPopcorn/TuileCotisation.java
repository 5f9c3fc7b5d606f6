/*
 * Contribution tile that adds three account and payment strings and a paiementSurMesure flag to
 * the base tile fields. The flag defaults to false.
 */
package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import java.io.Serializable;

public class TuileCotisation extends Tuile implements Serializable {
    /**
     * etatCompte, fractionnement and modePaiement are free Strings, not enums. Their allowed
     * values are not checked here, so any comparison must match the exact received text.
     */
    private String etatCompte;
    private String fractionnement;
    private String modePaiement;
    private boolean paiementSurMesure;

    public String getEtatCompte() {
        return etatCompte;
    }

    public String getFractionnement() {
        return fractionnement;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public boolean isPaiementSurMesure() {
        return paiementSurMesure;
    }

    public void setEtatCompte ( String etatCompte ) {
        this.etatCompte = etatCompte;
    }

    public void setFractionnement ( String fractionnement ) {
        this.fractionnement = fractionnement;
    }

    public void setModePaiement ( String modePaiement ) {
        this.modePaiement = modePaiement;
    }

    public void setPaiementSurMesure ( boolean paiementSurMesure ) {
        this.paiementSurMesure = paiementSurMesure;
    }
}
