/*
 * Read-only group holding a title, an image string and a Devis list; with no setters, its fields
 * stay null unless deserialization or reflection fills them.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;
import java.util.ArrayList;

public class Groupe implements Serializable {

    private String titre;
    private String image;
    private ArrayList<Devis> devis;

    public ArrayList<Devis> getDevis() {
        return devis;
    }

    public String getImage() {
        return image;
    }

    public String getTitre() {
        return titre;
    }
}
