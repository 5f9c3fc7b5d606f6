/*
 * Input for a declaration check, built with setters: dateSurvenance, evenementSinistre,
 * numeroClient and a nested InfosContrat.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.verifierdecla.in;

public class VerifierDeclarationIn {


    /**
     * Kept as a String; the class applies no date format or validation.
     */
    private String dateSurvenance;

    private String evenementSinistre;

    /**
     * Holds the reference passed to setInfosContrat, not a copy, so later changes to that
     * InfosContrat show here too.
     */
    private InfosContrat infosContrat;

    private String numeroClient;

    public void setDateSurvenance(String dateSurvenance) {
        this.dateSurvenance = dateSurvenance;
    }

    public void setEvenementSinistre(String evenementSinistre) {
        this.evenementSinistre = evenementSinistre;
    }

    public void setInfosContrat(InfosContrat infosContrat) {
        this.infosContrat = infosContrat;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }
}
