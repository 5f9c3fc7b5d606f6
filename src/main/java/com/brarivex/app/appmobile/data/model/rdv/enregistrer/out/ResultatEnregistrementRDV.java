package com.brarivex.app.appmobile.data.model.rdv.enregistrer.out;

import java.io.Serializable;

/**
 * Answer to a booking: statut "OK", or "KO_CRENEAU_INDISPONIBLE" when the slot was taken meanwhile.
 */
public class ResultatEnregistrementRDV implements Serializable {
    private String statut;

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }
}
