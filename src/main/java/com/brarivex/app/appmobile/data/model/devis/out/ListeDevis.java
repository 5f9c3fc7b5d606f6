/*
 * Top-level quote list: a list of Groupe entries plus one legal-mentions string, both nullable and
 * stored and returned by reference without copying, so callers share the same ArrayList.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;
import java.util.ArrayList;

public class ListeDevis implements Serializable {

    private ArrayList<Groupe> groupes;
    private String mentionslegales;

    public ArrayList<Groupe> getGroupes() {
        return groupes;
    }

    public String getMentionslegales() {
        return mentionslegales;
    }

    public void setGroupes(ArrayList<Groupe> groupes) {
        this.groupes = groupes;
    }

    public void setMentionslegales(String mentionslegales) {
        this.mentionslegales = mentionslegales;
    }
}
