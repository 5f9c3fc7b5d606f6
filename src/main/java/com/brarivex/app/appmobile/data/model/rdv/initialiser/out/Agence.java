/*
 * Serializable aggregate tying together an Adresse, two Agenda references, a list of Conseiller, a
 * SalesForceRDV and three String fields. Each reference is stored and returned exactly as given,
 * so objects handed in stay shared with the caller. Nothing is built or checked here, and every
 * field is null until its setter runs.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiser.out;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an Agence also serializes every non-null object it points to, including the list
 * implementation and each Conseiller in it. Each of them must be serializable too, or writing
 * fails with NotSerializableException.
 */
public class Agence implements Serializable {

    private Adresse adresse;
    private Agenda agendaAgence;
    private Agenda agendaTel;
    private String codeEntite;
    /**
     * Getter and setter hand out this same list reference. Adding to or removing from the returned
     * list changes this Agence's contents, and getConseillers returns null when nothing was set.
     */
    private List<Conseiller> conseillers;
    private String courriel;
    private String libelle;
    private SalesForceRDV salesForceRDV;
    private String telephone;

    public Adresse getAdresse() {
        return adresse;
    }

    public Agenda getAgendaAgence() {
        return agendaAgence;
    }

    public Agenda getAgendaTel() {
        return agendaTel;
    }

    public String getCodeEntite() {
        return codeEntite;
    }

    public List<Conseiller> getConseillers() {
        return conseillers;
    }

    public String getCourriel() {
        return courriel;
    }

    public String getLibelle() {
        return libelle;
    }

    public SalesForceRDV getSalesForceRDV() {
        return salesForceRDV;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public void setAgendaAgence(Agenda agendaAgence) {
        this.agendaAgence = agendaAgence;
    }

    public void setAgendaTel(Agenda agendaTel) {
        this.agendaTel = agendaTel;
    }

    public void setCodeEntite(String codeEntite) {
        this.codeEntite = codeEntite;
    }

    public void setConseillers(List<Conseiller> conseillers) {
        this.conseillers = conseillers;
    }

    public void setCourriel(String courriel) {
        this.courriel = courriel;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setSalesForceRDV(SalesForceRDV salesForceRDV) {
        this.salesForceRDV = salesForceRDV;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


}
