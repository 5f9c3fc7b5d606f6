package com.brarivex.app.appmobile.data.model.rdv.consulter.out;

import java.io.Serializable;

/**
 * The client's appointment with the agency, if any, and whether the client may book one.
 */
public class ConsultationRDV implements Serializable {
    private boolean eligibleRDV;
    private RendezVous rendezVous;

    public boolean isEligibleRDV() {
        return eligibleRDV;
    }

    public void setEligibleRDV(boolean eligibleRDV) {
        this.eligibleRDV = eligibleRDV;
    }

    public RendezVous getRendezVous() {
        return rendezVous;
    }

    public void setRendezVous(RendezVous rendezVous) {
        this.rendezVous = rendezVous;
    }
}
