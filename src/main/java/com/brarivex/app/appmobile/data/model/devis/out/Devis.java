/*
 * Describes one quote entry with a link, a promo, a title, a type and a short type. There are no
 * setters and no explicit constructor, so these private fields can be assigned only by reflection;
 * otherwise every getter returns null.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;

public class Devis implements Serializable {

    private String lien;
    private String promo;
    private String titre;
    private String type;
    private String typeCourt;

    public String getLien() {
        return lien;
    }

    public String getPromo() {
        return promo;
    }

    public String getTitre() {
        return titre;
    }

    public String getType() {
        return type;
    }

    public String getTypeCourt() {
        return typeCourt;
    }
}
