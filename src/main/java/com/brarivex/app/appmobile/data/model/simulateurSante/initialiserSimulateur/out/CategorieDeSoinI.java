/*
 * Pairs a care category code with its display label, referenced from each ActeDeSoinI; it is
 * Serializable, which lets an act serialize along with its category.
 */
package com.brarivex.app.appmobile.data.model.simulateurSante.initialiserSimulateur.out;

import java.io.Serializable;

public class CategorieDeSoinI implements Serializable {
    private String codeCategorieDeSoin;
    private String libelleCategorieDeSoin;

    public String getCodeCategorieDeSoin() {
        return codeCategorieDeSoin;
    }

    public String getLibelleCategorieDeSoin() {
        return libelleCategorieDeSoin;
    }

    public void setCodeCategorieDeSoin(String codeCategorieDeSoin) {
        this.codeCategorieDeSoin = codeCategorieDeSoin;
    }

    public void setLibelleCategorieDeSoin(String libelleCategorieDeSoin) {
        this.libelleCategorieDeSoin = libelleCategorieDeSoin;
    }
}
