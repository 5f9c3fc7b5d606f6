/*
 * Wraps the list of newDevis Groupe entries; the only constructor requires the list argument,
 * though null is accepted and the list is kept by reference.
 */
package com.brarivex.app.appmobile.data.model.devis.out.newDevis;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListNewDevis implements Serializable {

    private ArrayList<Groupe> groupes;

    public ListNewDevis(ArrayList<Groupe> groupes) {
        this.groupes = groupes;
    }

    public final ArrayList<Groupe> getGroupes() {
        return this.groupes;
    }

    public final void setGroupes(ArrayList<Groupe> groupes) {
        this.groupes = groupes;
    }
}
