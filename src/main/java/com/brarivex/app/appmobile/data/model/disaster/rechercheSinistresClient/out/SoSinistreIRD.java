/*
 * Serializable holder of one string, libelleObjetDeRisque, stored and returned unchanged and null
 * until set.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out;

import java.io.Serializable;

public class SoSinistreIRD implements Serializable {
    private String libelleObjetDeRisque;

    public String getLibelleObjetDeRisque() {
        return libelleObjetDeRisque;
    }

    public void setLibelleObjetDeRisque(String libelleObjetDeRisque) {
        this.libelleObjetDeRisque = libelleObjetDeRisque;
    }
}
