/*
 * Groups claim data into two parts: one claim held apart as the last indemnified one, and a list
 * of recent claims. Both are stored and returned as the same references the caller supplies, with
 * no copying, so changes made through a returned list show up here.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterSinistres;

import java.util.List;

public class Sinistres {
    private Sinistre dernierSinistreIndemnise;
    private List<Sinistre> derniersSinistres;

    public Sinistre getDernierSinistreIndemnise() {
        return dernierSinistreIndemnise;
    }

    public List<Sinistre> getDerniersSinistres() {
        return derniersSinistres;
    }

    public void setDernierSinistreIndemnise ( Sinistre dernierSinistreIndemnise ) {
        this.dernierSinistreIndemnise = dernierSinistreIndemnise;
    }

    public void setDerniersSinistres ( List<Sinistre> derniersSinistres ) {
        this.derniersSinistres = derniersSinistres;
    }
}
