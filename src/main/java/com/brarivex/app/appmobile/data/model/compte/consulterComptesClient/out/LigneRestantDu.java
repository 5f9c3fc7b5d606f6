package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;

/**
 * The remaining-balance line of an account calendar: a label only.
 */
public class LigneRestantDu implements Serializable {
    private String libelle;

    public String getLibelle() {
        return this.libelle;
    }
}
