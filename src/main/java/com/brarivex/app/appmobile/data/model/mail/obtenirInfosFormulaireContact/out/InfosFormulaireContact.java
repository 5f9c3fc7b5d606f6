/*
 * Groups an error label with three lists, of ContratAuto, Sinistre and ThemeContact, into one
 * Serializable object. The setters store the given lists by reference, and each element type also
 * implements Serializable, so the whole graph can be serialized together.
 */
package com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out;

import java.io.Serializable;
import java.util.List;

public class InfosFormulaireContact implements Serializable {

    private String libelleErreur;
    /**
     * Serializing this object works only if the list implementation passed in is itself
     * serializable; ArrayList is.
     */
    private List<ContratAuto> listeContratsAuto;
    private List<Sinistre> listeSinistres;
    private List<ThemeContact> listeThemes;

    public String getLibelleErreur() {
        return libelleErreur;
    }

    public List<ContratAuto> getListeContratsAuto() {
        return listeContratsAuto;
    }

    public List<Sinistre> getListeSinistres() {
        return listeSinistres;
    }

    public List<ThemeContact> getListeThemes() {
        return listeThemes;
    }

    public void setLibelleErreur(String libelleErreur) {
        this.libelleErreur = libelleErreur;
    }

    public void setListeContratsAuto(List<ContratAuto> listeContratsAuto) {
        this.listeContratsAuto = listeContratsAuto;
    }

    public void setListeSinistres(List<Sinistre> listeSinistres) {
        this.listeSinistres = listeSinistres;
    }

    public void setListeThemes(List<ThemeContact> listeThemes) {
        this.listeThemes = listeThemes;
    }

    @Override
    public String toString() {
        // The lists print through their own toString. Each ThemeContact shows only its libelle and
        // each Sinistre only its numero. ContratAuto has no override, so its entries show as class
        // name and hash.
        return "InfosFormulaireContact{" +
                "listeThemes=" + listeThemes +
                ", listeSinistres=" + listeSinistres +
                ", listeContratsAuto=" + listeContratsAuto +
                ", libelleErreur='" + libelleErreur + '\'' +
                '}';
    }
}
