package com.brarivex.app.appmobile.data.model.simulateurSante.initialiserSimulateur.out;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the list of care acts; the getter returns the stored list itself, so changes a caller
 * makes are visible here, and it is null until set.
 */
public class ListeActesDeSoinI implements Serializable {
    private List<ActeDeSoinI> acteDeSoin;

    public List<ActeDeSoinI> getActeDeSoin() {
        return acteDeSoin;
    }

    public void setActeDeSoin(List<ActeDeSoinI> acteDeSoin) {
        this.acteDeSoin = acteDeSoin;
    }
}
