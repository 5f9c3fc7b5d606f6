/*
 * A serializable record of one supervision event, made of three strings and a boxed Integer time
 * value. Every field starts as null and is set through its setter.
 */
package com.brarivex.app.appmobile.data.model.supervision.in;

import java.io.Serializable;

public class SupervisionMessage implements Serializable {

    private String categorie;
    private String identifiant;
    private String ref;
    /**
     * Because this is a boxed Integer, it can stay null, so unboxing it into an int throws
     * NullPointerException when it was never set.
     */
    private Integer temps;

    public String getCategorie() {
        return categorie;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public String getRef() {
        return ref;
    }

    public Integer getTemps() {
        return temps;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setTemps(Integer temps) {
        this.temps = temps;
    }
}
