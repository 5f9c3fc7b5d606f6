/*
 * Serializable wrapper around a single string label, null until set; Sinistre reaches it through
 * getSinistreIRD, alongside SinistreAUTO.
 */
package com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out;

import java.io.Serializable;

public class SinistreIRD implements Serializable {

    private String libelleObjetDeRisque;

    public String getLibelleObjetDeRisque() {
        return libelleObjetDeRisque;
    }

    public void setLibelleObjetDeRisque(String libelleObjetDeRisque) {
        this.libelleObjetDeRisque = libelleObjetDeRisque;
    }
}
