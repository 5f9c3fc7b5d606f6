package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;

/**
 * A dated calendar line for a change of schedule, with a short label for the row and a full one (may hold
 * markup) for the detail.
 */
public class LigneModification implements Serializable {
    private String date;
    private String libelle;
    private String libelleCourt;

    public String getDate() {
        return this.date;
    }

    public String getLibelle() {
        return this.libelle;
    }

    public String getLibelleCourt() {
        return this.libelleCourt;
    }
}
