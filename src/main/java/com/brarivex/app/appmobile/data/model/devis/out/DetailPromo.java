/*
 * Holds promotion detail made of a title, a text and a link. All three are set by the only
 * constructor, so there is no no-argument constructor, and each can later be replaced by its own
 * setter.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;

public class DetailPromo implements Serializable {
    private String titre;
    private String texte;
    private String lien;

    public DetailPromo(String titre, String texte, String lien) {
        this.titre = titre;
        this.texte = texte;
        this.lien = lien;
    }

    public String getLien() {
        return lien;
    }

    public String getTexte() {
        return texte;
    }

    public String getTitre() {
        return titre;
    }

    public void setLien ( String lien ) {
        this.lien = lien;
    }

    /**
     * The setter for texte is named setText, so tools that derive property names from setters see
     * a property called text, not texte.
     */
    public void setText ( String texte ) {
        this.texte = texte;
    }

    public void setTitre ( String titre ) {
        this.titre = titre;
    }
}
