/*
 * Serializable pair of a date string and an ArrayList of PlageHoraire. Both are stored and
 * returned by reference with no parsing, and they are null until set.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiserCallback;

import java.io.Serializable;
import java.util.ArrayList;

public class JourRDV implements Serializable {
    private String date;
    private ArrayList<PlageHoraire> listePlageHoraire;

    public String getDate() {
        return date;
    }

    public ArrayList<PlageHoraire> getListePlageHoraire() {
        return listePlageHoraire;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setListePlageHoraire(ArrayList<PlageHoraire> listePlageHoraire) {
        this.listePlageHoraire = listePlageHoraire;
    }
}
