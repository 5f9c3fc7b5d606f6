package com.brarivex.app.appmobile.data.model.rdv.consulter.out;

import java.io.Serializable;

public class RendezVous implements Serializable {
    private String date;
    private String horaireDebut;
    private String horaireFin;

    public String getDate() {
        return date;
    }

    public String getHoraireDebut() {
        return horaireDebut;
    }

    public String getHoraireFin() {
        return horaireFin;
    }
}
