/*
 * Serializable wrapper that pairs a list of Contrat entries with an integer status code. Both
 * fields have getters only and no constructor, so either can be null.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.acquerirContrats.out;

import java.io.Serializable;
import java.util.ArrayList;

public class Contrats implements Serializable {
    private ArrayList<Contrat> listeContrats;
    private Integer statut;

    public ArrayList<Contrat> getListeContrats() {
        return listeContrats;
    }

    public Integer getStatut() {
        return statut;
    }
}
