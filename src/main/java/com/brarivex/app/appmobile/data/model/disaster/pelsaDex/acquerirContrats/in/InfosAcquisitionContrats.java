/*
 * Serializable input bundle for fetching a client's contracts. It holds the client's number, last
 * name and first name, plus the date of occurrence and the loss event. Every field is a String
 * filled through setters, and nothing here checks its format or presence.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.acquerirContrats.in;

import java.io.Serializable;

public class InfosAcquisitionContrats implements Serializable {
    /**
     * Kept as free text, so the date's format is whatever the caller puts in; no parsing or
     * validation happens in this class.
     */
    private String dateSurvenance;
    private String evenementSinistre;
    private String nomClient;
    private String numeroClient;
    private String prenomClient;

    public String getDateSurvenance() {
        return dateSurvenance;
    }

    public String getEvenementSinistre() {
        return evenementSinistre;
    }

    public String getNomClient() {
        return nomClient;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getPrenomClient() {
        return prenomClient;
    }

    public void setDateSurvenance(String dateSurvenance) {
        this.dateSurvenance = dateSurvenance;
    }

    public void setEvenementSinistre(String evenementSinistre) {
        this.evenementSinistre = evenementSinistre;
    }

    public void setNomClient(String nomClient) {
        this.nomClient = nomClient;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setPrenomClient(String prenomClient) {
        this.prenomClient = prenomClient;
    }

}
