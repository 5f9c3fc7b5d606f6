/*
 * Serializable wrapper holding one Vehicule, null until setVehicule is called; Sinistre reaches it
 * through getSinistreAUTO.
 */
package com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out;

import java.io.Serializable;

public class SinistreAUTO implements Serializable {

    private Vehicule vehicule;

    public Vehicule getVehicule() {
        return vehicule;
    }

    public void setVehicule(Vehicule vehicule) {
        this.vehicule = vehicule;
    }
}
