/*
 * Holds three text fields and one int year, each with a plain getter and setter.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPro.out;

public class SituationExercice {
    /**
     * The annual amount is a String, not a number, so callers must parse it before any
     * calculation, and it may carry whatever formatting the producer used.
     */
    private String cotisationTTCAnnuelle;
    private String libelleFractionnement;
    private String libelleModePaiement;
    /**
     * Defaults to 0 when never set, which callers cannot tell apart from an explicit 0.
     */
    private int anneeTarification;

    public int getAnneeTarification() {
        return anneeTarification;
    }

    public String getCotisationTTCAnnuelle() {
        return cotisationTTCAnnuelle;
    }

    public String getLibelleFractionnement() {
        return libelleFractionnement;
    }

    public String getLibelleModePaiement() {
        return libelleModePaiement;
    }

    public void setAnneeTarification(int anneeTarification) {
        this.anneeTarification = anneeTarification;
    }

    public void setCotisationTTCAnnuelle(String cotisationTTCAnnuelle) {
        this.cotisationTTCAnnuelle = cotisationTTCAnnuelle;
    }

    public void setLibelleFractionnement(String libelleFractionnement) {
        this.libelleFractionnement = libelleFractionnement;
    }

    public void setLibelleModePaiement(String libelleModePaiement) {
        this.libelleModePaiement = libelleModePaiement;
    }
}
