/*
 * Holds one account's payment settings: etat, fractionnement, modePaiement, a paiementSurMesure
 * flag and the next Echeance. Every setter stores its value as given, with no check. Reference
 * fields stay null until set.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterComptesClient.out;

public class CompteClient {

    private String etat;
    private String fractionnement;
    private String modePaiement;
    /**
     * This is a primitive boolean, so an account whose flag was never set reads false. That cannot
     * be told apart from an explicit false.
     */
    private boolean paiementSurMesure;
    /**
     * Starts null, so callers must check it before reading anything from the Echeance.
     */
    private Echeance prochaineEcheance;

    public String getEtat() {
        return etat;
    }

    public String getFractionnement() {
        return fractionnement;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public Echeance getProchaineEcheance() {
        return prochaineEcheance;
    }

    public boolean isPaiementSurMesure() {
        return paiementSurMesure;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public void setFractionnement(String fractionnement) {
        this.fractionnement = fractionnement;
    }

    public void setModePaiement(String modePaiement) {
        this.modePaiement = modePaiement;
    }

    public void setPaiementSurMesure(boolean paiementSurMesure) {
        this.paiementSurMesure = paiementSurMesure;
    }

    public void setProchaineEcheance(Echeance prochaineEcheance) {
        this.prochaineEcheance = prochaineEcheance;
    }
}
