package com.brarivex.app.appmobile.data.model.rdv.initialiserCallback;

import java.io.Serializable;

/**
 * A callback slot of a day: its start and end hours.
 */
public class PlageHoraire implements Serializable {
    private String heureDebut;
    private String heureFin;

    public String getHeureDebut() {
        return heureDebut;
    }

    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public String getHeureFin() {
        return heureFin;
    }

    public void setHeureFin(String heureFin) {
        this.heureFin = heureFin;
    }
}
