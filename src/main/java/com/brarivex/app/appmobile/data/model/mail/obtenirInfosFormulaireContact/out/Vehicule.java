/*
 * Serializable holder of one registration-number string, null until setNumeroImmatriculation is
 * called; SinistreAUTO references one instance.
 */
package com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out;

import java.io.Serializable;

public class Vehicule implements Serializable {

    private String numeroImmatriculation;

    public String getNumeroImmatriculation() {
        return numeroImmatriculation;
    }

    public void setNumeroImmatriculation(String numeroImmatriculation) {
        this.numeroImmatriculation = numeroImmatriculation;
    }
}
