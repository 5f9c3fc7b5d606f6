/*
 * Agency tile that adds an appointment eligibility flag and a RendezVous object to the base tile
 * fields. The RendezVous is stored as given and is null until it is set, so readers should test it
 * before use.
 */
package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import com.brarivex.app.appmobile.data.model.rdv.consulter.out.RendezVous;

import java.io.Serializable;

public class TuileAgence extends Tuile implements Serializable {
    private boolean eligibleRDV;
    private RendezVous rendezVous;

    public RendezVous getRendezVous() {
        return rendezVous;
    }

    public boolean isEligibleRDV() {
        return eligibleRDV;
    }

    public void setEligibleRDV ( boolean eligibleRDV ) {
        this.eligibleRDV = eligibleRDV;
    }

    public void setRendezVous ( RendezVous rendezVous ) {
        this.rendezVous = rendezVous;
    }
}
