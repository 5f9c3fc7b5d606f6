/*
 * Wraps the list of found repairers built by the list mapper, in the same order as the responses.
 * The list is stored by reference, not copied, and is null until set. Unlike the classes it holds,
 * this wrapper does not implement Serializable.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out;

import java.util.List;

/**
 * Entête simple pour contenir la liste des ReparateurTrouve de type List<ReparateurTrouve>
 */
public class ResultatRecherche {

    /**
     * ATTRIBUTES
     */

    private List<ReparateurTrouve> listeReparateursTrouves;

    /**
     * GETTERS
     */

    public List<ReparateurTrouve> getListeReparateursTrouves() {
        return listeReparateursTrouves;
    }

    /**
     * SETTERS
     */

    public void setListeReparateursTrouves(List<ReparateurTrouve> listeReparateursTrouves) {
        this.listeReparateursTrouves = listeReparateursTrouves;
    }

    /**
     * TO STRING
     */

    @Override
    public String toString() {
        return "ResultatRecherche{" +
                "listeReparateursTrouves=" + listeReparateursTrouves +
                '}';
    }
}
