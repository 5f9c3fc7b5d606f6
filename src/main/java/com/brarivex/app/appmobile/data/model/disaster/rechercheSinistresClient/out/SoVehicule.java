/*
 * Serializable holder of one string, numeroImmatriculation, reached through
 * SoSinistreAUTO.getVehicule; no format check is applied to it.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out;

import java.io.Serializable;

public class SoVehicule implements Serializable {

    private String numeroImmatriculation;

    public String getNumeroImmatriculation() {
        return numeroImmatriculation;
    }

    public void setNumeroImmatriculation(String numeroImmatriculation) {
        this.numeroImmatriculation = numeroImmatriculation;
    }
}
