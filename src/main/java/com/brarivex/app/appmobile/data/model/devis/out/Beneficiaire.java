/*
 * Names a beneficiary by its label and holds its list of guarantees. The list is typed ArrayList
 * rather than List, so the setter accepts only that concrete class. The same reference is returned
 * without copying.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;
import java.util.ArrayList;

public class Beneficiaire implements Serializable {
    private String libelle;
    private ArrayList<Garantie> listeGaranties;

    public String getLibelle() {
        return libelle;
    }

    public ArrayList<Garantie> getListeGaranties() {
        return listeGaranties;
    }

    public void setLibelle ( String libelle ) {
        this.libelle = libelle;
    }

    public void setListeGaranties ( ArrayList<Garantie> listeGaranties ) {
        this.listeGaranties = listeGaranties;
    }
}
