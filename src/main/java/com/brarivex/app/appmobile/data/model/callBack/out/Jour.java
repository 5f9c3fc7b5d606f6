/*
 * Models one day of a deferred callback: a numeric id, a name and its list of Plage ranges.
 */
package com.brarivex.app.appmobile.data.model.callBack.out;

import java.io.Serializable;
import java.util.List;

public class Jour implements Serializable {

    /***** Attributs *****/
    private int idjour;
    /**
     * Also what toString returns, so wherever a Jour is shown through its string form it appears
     * as this name alone, or null if none was set.
     */
    private String nom;
    /**
     * Stays null until setPlages is called.
     */
    private List<Plage> plages;

    /***** Getters / Setters *****/
    public int getIdjour() { return idjour; }

    public String getNom() { return nom; }

    public List<Plage> getPlages() { return plages; }

    public void setIdjour(int idjour) { this.idjour = idjour; }

    public void setNom(String nom) { this.nom = nom; }

    public void setPlages(List<Plage> plages) {
        this.plages = plages;
    }

    /***** Méthodes *****/
    @Override
    public String toString() { return getNom(); }
}
