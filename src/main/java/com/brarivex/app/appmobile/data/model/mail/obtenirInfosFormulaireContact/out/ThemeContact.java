/*
 * Serializable contact theme with a code, a label, a second label named libelleXiti, a display
 * order and an ArrayList of SousThemeContact. InfosFormulaireContact holds a list of these themes.
 */
package com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeContact implements Serializable {
    private String code;
    private String libelle;
    /**
     * Left at 0 by the constructor; only setOrdreAffichage changes it.
     */
    private int ordreAffichage;
    /**
     * Null after construction. Until setListeSousThemes is called, getListeSousThemes returns null
     * rather than an empty list. After that it returns the stored list itself, so changes made by
     * callers affect this theme.
     */
    private ArrayList<SousThemeContact> listeSousThemes;
    private String libelleXiti;


    public ThemeContact(String code, String libelle, String libelleXiti) {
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

    public ArrayList<SousThemeContact> getListeSousThemes() {
        return listeSousThemes;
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

    public void setListeSousThemes(ArrayList<SousThemeContact> listeSousThemes) {
        this.listeSousThemes = listeSousThemes;
    }

    public void setOrdreAffichage(int ordreAffichage) {
        this.ordreAffichage = ordreAffichage;
    }

    /**
     * Returns just the label, so a theme appears as its libelle wherever it is printed. When
     * libelle is unset, this returns null, and a list's toString then shows the text null.
     */
    @Override
    public String toString() {
        return getLibelle();
    }
}
