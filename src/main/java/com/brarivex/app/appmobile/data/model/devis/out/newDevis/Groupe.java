/*
 * Mutable quote group in the newDevis package holding a title, an image string and a list of this
 * package's own Devis type.
 */
package com.brarivex.app.appmobile.data.model.devis.out.newDevis;

import java.io.Serializable;
import java.util.ArrayList;

public final class Groupe implements Serializable {

    private String titre;
    private String image;
    private ArrayList<Devis> devis;

    /**
     * Delegates to the three-argument constructor with nulls, so a group built this way has no
     * title, image or list until the setters run.
     */
    public Groupe() {
        this(null, null, null);
    }

    public Groupe(String titre, String image, ArrayList<Devis> devis) {
        this.titre = titre;
        this.image = image;
        this.devis = devis;
    }

    public final ArrayList<Devis> getDevis() {
        return this.devis;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getTitre() {
        return this.titre;
    }

    public final void setDevis(ArrayList<Devis> devis) {
        this.devis = devis;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setTitre(String titre) {
        this.titre = titre;
    }
}
