/*
 * Collects internet quote results into six separate typed lists, one per quote kind (auto, moto,
 * asso, pro, hab, sante), plus a list of legal Mention entries from the carrousel model. Each list
 * is set and read on its own, so any of them may be null while others are filled, and each needs a
 * null check before iterating. Lists are stored and handed back by reference, so adding to a
 * returned list changes this object's contents.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import com.brarivex.app.appmobile.data.model.carrousel.Mention;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance writes every element of the seven lists, so each element type must
 * itself be Serializable.
 */
public class ListeDevisInternet implements Serializable {

    private ArrayList<DevisAuto> listeDevisAuto;
    private ArrayList<DevisMoto> listeDevisMoto;
    private ArrayList<DevisAsso> listeDevisAsso;
    private ArrayList<DevisPro> listeDevisPro;
    private ArrayList<DevisHab> listeDevisHab;
    private ArrayList<DevisSante> listeDevisSante;
    private ArrayList<Mention> listeMentionsLegales;

    public ArrayList<DevisAsso> getListeDevisAsso() {
        return listeDevisAsso;
    }

    public ArrayList<DevisAuto> getListeDevisAuto() {
        return listeDevisAuto;
    }

    public ArrayList<DevisHab> getListeDevisHab() {
        return listeDevisHab;
    }

    public ArrayList<DevisMoto> getListeDevisMoto() {
        return listeDevisMoto;
    }

    public ArrayList<DevisPro> getListeDevisPro() {
        return listeDevisPro;
    }

    public ArrayList<DevisSante> getListeDevisSante() {
        return listeDevisSante;
    }

    public ArrayList<Mention> getListeMentionsLegales() {
        return listeMentionsLegales;
    }

    public void setListeDevisAsso(ArrayList<DevisAsso> listeDevisAsso) {
        this.listeDevisAsso = listeDevisAsso;
    }

    public void setListeDevisAuto(ArrayList<DevisAuto> listeDevisAuto) {
        this.listeDevisAuto = listeDevisAuto;
    }

    public void setListeDevisHab(ArrayList<DevisHab> listeDevisHab) {
        this.listeDevisHab = listeDevisHab;
    }

    public void setListeDevisMoto(ArrayList<DevisMoto> listeDevisMoto) {
        this.listeDevisMoto = listeDevisMoto;
    }

    public void setListeDevisPro(ArrayList<DevisPro> listeDevisPro) {
        this.listeDevisPro = listeDevisPro;
    }

    public void setListeDevisSante(ArrayList<DevisSante> listeDevisSante) {
        this.listeDevisSante = listeDevisSante;
    }

    public void setListeMentionsLegales(ArrayList<Mention> listeMentionsLegales) {
        this.listeMentionsLegales = listeMentionsLegales;
    }
}
