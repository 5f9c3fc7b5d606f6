/*
 * Holds a callback request body, built through one of two constructors; there is no no-argument
 * constructor. The four-argument form leaves dateRappel and heureRappel null. The six-argument
 * form chains to it and then sets those two, so the four shared fields are assigned in one place.
 * Nothing ties typeCallback to the constructor that was used.
 */
package com.brarivex.app.appmobile.data.model.rdv.declencherCallback.in;

import java.io.Serializable;

/**
 * Body of a callback request: immediate ("IMMEDIAT") or at a chosen day and hour ("DIFFERE").
 */
public class DeclencherCallback implements Serializable {
    private String numeroClient;
    private String typeCallback;
    private String numeroTelephone;
    private String codePostal;
    private String dateRappel;
    private String heureRappel;

    /**
     * Leaves dateRappel and heureRappel null; for example, new DeclencherCallback(client,
     * "IMMEDIAT", phone, cp) carries no date or hour.
     */
    public DeclencherCallback(String numeroClient, String typeCallback, String numeroTelephone, String codePostal) {
        this.numeroClient = numeroClient;
        this.typeCallback = typeCallback;
        this.numeroTelephone = numeroTelephone;
        this.codePostal = codePostal;
    }

    public DeclencherCallback(String numeroClient, String typeCallback, String numeroTelephone, String codePostal, String dateRappel, String heureRappel) {
        // Delegates first, so the shared fields are set exactly as in the shorter constructor
        // before the date and hour are added.
        this(numeroClient, typeCallback, numeroTelephone, codePostal);
        this.dateRappel = dateRappel;
        this.heureRappel = heureRappel;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public String getTypeCallback() {
        return typeCallback;
    }

    public void setTypeCallback(String typeCallback) {
        this.typeCallback = typeCallback;
    }

    public String getNumeroTelephone() {
        return numeroTelephone;
    }

    public void setNumeroTelephone(String numeroTelephone) {
        this.numeroTelephone = numeroTelephone;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public String getDateRappel() {
        return dateRappel;
    }

    public void setDateRappel(String dateRappel) {
        this.dateRappel = dateRappel;
    }

    public String getHeureRappel() {
        return heureRappel;
    }

    public void setHeureRappel(String heureRappel) {
        this.heureRappel = heureRappel;
    }
}
