/*
 * Holds an offer condition made of a campaign id, a title and a text. The three values are set
 * together by the constructor and can be replaced one at a time through the setters.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;

public class ConditionOffre implements Serializable {
    private String idCampagne;
    private String titre;
    private String texte;

    /**
     * This is the only constructor, so Java generates no no-argument constructor. Code that builds
     * an instance must pass all three values, and any of them may be null.
     */
    public ConditionOffre(String idCampagne, String titre, String texte) {
        this.idCampagne = idCampagne;
        this.titre = titre;
        this.texte = texte;
    }

    public String getIdCampagne() {
        return idCampagne;
    }

    public String getTexte() {
        return texte;
    }

    public String getTitre() {
        return titre;
    }

    public void setIdCampagne ( String idCampagne ) {
        this.idCampagne = idCampagne;
    }

    public void setTexte ( String texte ) {
        this.texte = texte;
    }

    public void setTitre ( String titre ) {
        this.titre = titre;
    }
}
