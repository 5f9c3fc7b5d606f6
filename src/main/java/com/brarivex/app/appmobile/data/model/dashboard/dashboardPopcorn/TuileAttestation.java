/*
 * Attestation tile that adds one boolean, multipleAttestation, to the base tile fields. It is
 * false until set.
 */
package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import java.io.Serializable;

public class TuileAttestation extends Tuile implements Serializable {
    private boolean multipleAttestation;

    public boolean isMultipleAttestation() {
        return multipleAttestation;
    }

    public void setMultipleAttestation ( boolean multipleAttestation ) {
        this.multipleAttestation = multipleAttestation;
    }
}
