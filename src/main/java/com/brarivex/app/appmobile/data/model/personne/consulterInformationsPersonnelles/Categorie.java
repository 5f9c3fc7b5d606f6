/*
 * Selectable category made of a display name and two domain-value strings, for a category and a
 * sub-category, plus a parent flag. Instances are built with or without the flag and stay mutable
 * through setters. toString yields the display name.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles;

public class Categorie {
    private String nameCategorie;
    private String domaineValeurCategorie;
    private String domaineValeurSousCategorie;
    /**
     * Starts false, so categories built with the three-argument constructor count as non-parents
     * unless setCategorieParent(true) is called later.
     */
    private boolean isCategorieParent;

    public Categorie(String nameCategorie, String domaineValeurCategorie, String domaineValeurSousCategorie) {
        this.nameCategorie = nameCategorie;
        this.domaineValeurCategorie = domaineValeurCategorie;
        this.domaineValeurSousCategorie = domaineValeurSousCategorie;
    }

    /**
     * Same as the three-argument form but also sets the parent flag. For example, passing true
     * makes isCategorieParent() return true.
     */
    public Categorie(String nameCategorie, String domaineValeurCategorie, String domaineValeurSousCategorie, boolean isCategorieParent) {
        this.nameCategorie = nameCategorie;
        this.domaineValeurCategorie = domaineValeurCategorie;
        this.domaineValeurSousCategorie = domaineValeurSousCategorie;
        this.isCategorieParent = isCategorieParent;
    }

    public String getDomaineValeurCategorie() {
        return domaineValeurCategorie;
    }

    public String getDomaineValeurSousCategorie() {
        return domaineValeurSousCategorie;
    }

    public String getNameCategorie() {
        return nameCategorie;
    }

    public boolean isCategorieParent() {
        return isCategorieParent;
    }

    /**
     * The setter name drops the "is" prefix while the getter keeps it. Code that matches accessors
     * by name must account for this.
     */
    public void setCategorieParent(boolean categorieParent) {
        isCategorieParent = categorieParent;
    }

    public void setDomaineValeurCategorie(String domaineValeurCategorie) {
        this.domaineValeurCategorie = domaineValeurCategorie;
    }

    public void setDomaineValeurSousCategorie(String domaineValeurSousCategorie) {
        this.domaineValeurSousCategorie = domaineValeurSousCategorie;
    }

    public void setNameCategorie(String nameCategorie) {
        this.nameCategorie = nameCategorie;
    }

    /**
     * Returns only the display name, so string conversion and concatenation show nameCategorie. A
     * null name gives null here, and concatenation then shows "null".
     */
    @Override
    public String toString() {
        return getNameCategorie();
    }
}
