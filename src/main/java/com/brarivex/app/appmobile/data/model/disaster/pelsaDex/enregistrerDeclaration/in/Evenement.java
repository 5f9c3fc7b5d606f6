/*
 * Describes the loss event of a declaration as two strings: the date of occurrence and the event
 * type. These match the two event fields of InfosAcquisitionContrats.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.enregistrerDeclaration.in;

public class Evenement {
    /**
     * Stored as text; the date format is set by whoever fills it, and this class never parses it.
     */
    private String dateSurvenance;

    private String evenementSinistre;

    public String getDateSurvenance() {
        return dateSurvenance;
    }

    public String getEvenementSinistre() {
        return evenementSinistre;
    }

    public void setDateSurvenance(String dateSurvenance) {
        this.dateSurvenance = dateSurvenance;
    }

    public void setEvenementSinistre(String evenementSinistre) {
        this.evenementSinistre = evenementSinistre;
    }
}
