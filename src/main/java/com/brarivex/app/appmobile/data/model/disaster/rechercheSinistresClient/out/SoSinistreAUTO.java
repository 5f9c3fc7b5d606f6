/*
 * Serializable wrapper around a single SoVehicule reference; getVehicule returns null until
 * setVehicule stores one.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out;

import java.io.Serializable;

public class SoSinistreAUTO implements Serializable {

    private SoVehicule vehicule;

    public SoVehicule getVehicule() {
        return vehicule;
    }

    public void setVehicule(SoVehicule vehicule) {
        this.vehicule = vehicule;
    }
}
