/*
 * Serializable contact sub-theme with a code, a label, a second label named libelleXiti and a
 * display order. ThemeContact keeps these in its listeSousThemes.
 */
package com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out;

import java.io.Serializable;

public class SousThemeContact implements Serializable {

    /**
     * The constructor does not set this, so it stays 0 until setOrdreAffichage is called, and
     * entries that were only constructed all share order 0.
     */
    private int ordreAffichage;
    private String code;
    private String libelle;
    private String libelleXiti;

    /**
     * There is no no-argument constructor, so every instance created in code must supply all three
     * strings, any of which may be null.
     */
    public SousThemeContact(String code, String libelle, String libelleXiti) {
        this.code = code;
        this.libelle = libelle;
        this.libelleXiti = libelleXiti;
    }

    public String getCode() {
        return code;
    }

    public String getLibelle() {
        return libelle;
    }

    public String getLibelleXiti() {
        return libelleXiti;
    }

    public int getOrdreAffichage() {
        return ordreAffichage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setLibelleXiti(String libelleXiti) {
        this.libelleXiti = libelleXiti;
    }

    public void setOrdreAffichage(int ordreAffichage) {
        this.ordreAffichage = ordreAffichage;
    }

    @Override
    public String toString() {
        // Prints all four fields; ordreAffichage appears unquoted because it is an int.
        return "SousThemeContact{" +
                "code='" + code + '\'' +
                ", libelle='" + libelle + '\'' +
                ", ordreAffichage=" + ordreAffichage +
                ", libelleXiti='" + libelleXiti + '\'' +
                '}';
    }
}
