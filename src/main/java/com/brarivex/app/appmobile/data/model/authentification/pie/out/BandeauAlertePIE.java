/*
 * Holds twelve values for an alert banner: a visible flag, titre, texte, picto and two link
 * groups, each made of a lien, a libelle, a xiti value and a deep link. Only getters are offered,
 * and there are no setters or constructor arguments, so each field keeps its default (null, or
 * false for visible) unless something fills it by writing private fields directly, such as
 * reflection.
 */
package com.brarivex.app.appmobile.data.model.authentification.pie.out;

public class BandeauAlertePIE {

    private boolean visible;
    private String titre;
    private String texte;
    private String lien1;
    private String libelleLien1;
    private String xiti_lien1;
    private String lien2;
    private String libelleLien2;
    private String xiti_lien2;
    private String deep_link_1;
    private String picto;
    private String deep_link_2;

    public String getDeep_link_1() {
        return deep_link_1;
    }

    public String getDeep_link_2() {
        return deep_link_2;
    }

    public String getLibelleLien1() {
        return libelleLien1;
    }

    public String getLibelleLien2() {
        return libelleLien2;
    }

    public String getLien1() {
        return lien1;
    }

    public String getLien2() {
        return lien2;
    }

    public String getPicto() {
        return picto;
    }

    public String getTexte() {
        return texte;
    }

    public String getTitre() {
        return titre;
    }

    public String getXiti_lien1() {
        return xiti_lien1;
    }

    public String getXiti_lien2() {
        return xiti_lien2;
    }

    public boolean isVisible() {
        return visible;
    }
}
