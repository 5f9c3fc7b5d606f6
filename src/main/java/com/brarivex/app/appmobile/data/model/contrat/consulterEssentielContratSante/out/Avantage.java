/*
 * A Serializable pair of text fields, a description and a label, each with a plain getter and
 * setter. It is the item type of the listeAvantages list in EssentielContratSante.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out;

import java.io.Serializable;

public class Avantage implements Serializable {

    private String descriptif;
    private String libelle;

    public String getDescriptif() {
        return descriptif;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setDescriptif(String descriptif) {
        this.descriptif = descriptif;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
}
