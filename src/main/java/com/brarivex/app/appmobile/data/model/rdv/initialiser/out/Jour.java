/*
 * Serializable day entry combining a date string, a label, a list of Creneau and a three-value
 * state. The constructor sets date, label and state but not the slot list, which stays null until
 * setCreneaux is called.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiser.out;

import java.io.Serializable;
import java.util.List;

public class Jour implements Serializable {

    /**
     * Three fixed states for a day. Enum values serialize by name, so renaming a constant breaks
     * reading previously serialized data.
     */
    public enum StateDate implements Serializable {
        SELECTED,
        NOSELECTED,
        NOACTIVATE;
    }

    private List<Creneau> creneaux;
    private String date;
    private String libelle;
    private StateDate stateDate;

    /**
     * Passing a null stateDate is accepted and stored as is. Callers switching on getStateDate
     * would then throw NullPointerException.
     */
    public Jour(String date, String libelle, StateDate stateDate) {
        this.date = date;
        this.libelle = libelle;
        this.stateDate = stateDate;
    }

    public List<Creneau> getCreneaux() {
        return creneaux;
    }

    public String getDate() {
        return date;
    }

    public String getLibelle() {
        return libelle;
    }

    public StateDate getStateDate() {
        return stateDate;
    }

    public void setCreneaux(List<Creneau> creneaux) {
        this.creneaux = creneaux;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setStateDate(StateDate stateDate) {
        this.stateDate = stateDate;
    }
}
