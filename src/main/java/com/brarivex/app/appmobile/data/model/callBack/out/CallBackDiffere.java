/*
 * Holds a deferred callback answer as a state string and a list of days, each Jour carrying its
 * own list of Plage time ranges.
 */
package com.brarivex.app.appmobile.data.model.callBack.out;

import java.io.Serializable;
import java.util.ArrayList;

public class CallBackDiffere implements Serializable {

    /***** Attributs *****/
    private String etat;
    /**
     * Stays null until setJours is called; the getter returns this same list, not a copy.
     */
    private ArrayList<Jour> jours;

    /***** Getters / Setters *****/
    public String getEtat() { return etat; }

    public ArrayList<Jour> getJours() { return jours; }

    public void setEtat(String etat) { this.etat = etat; }

    public void setJours(ArrayList<Jour> jours) { this.jours = jours; }
}
