package com.brarivex.app.appmobile.data.model.rdv.annuler.out;

import java.io.Serializable;

/**
 * Answer to a cancellation: statut is "OK" when the appointment is cancelled.
 */
public class ResultatAnnulationRDV implements Serializable {
    private String statut;

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }
}
