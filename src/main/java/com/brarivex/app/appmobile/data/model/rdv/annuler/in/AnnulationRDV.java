package com.brarivex.app.appmobile.data.model.rdv.annuler.in;

import java.io.Serializable;

/**
 * Body of the appointment cancellation: the client and the person type of the appointment to cancel.
 */
public class AnnulationRDV implements Serializable {
    private String numeroClient;
    private String typePersonneRDVExistant;

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public String getTypePersonneRDVExistant() {
        return typePersonneRDVExistant;
    }

    public void setTypePersonneRDVExistant(String typePersonneRDVExistant) {
        this.typePersonneRDVExistant = typePersonneRDVExistant;
    }
}
