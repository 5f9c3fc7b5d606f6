/*
 * Wraps a single text label that can be read and replaced through its getter and setter, and that
 * starts as null.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPro.out;

public class Activite {
    private String libelleLigne;

    public String getLibelleLigne() {
        return libelleLigne;
    }

    public void setLibelleLigne(String libelleLigne) {
        this.libelleLigne = libelleLigne;
    }
}
