/*
 * Serializable bean describing a person, with two Agenda references, an id and three name fields.
 * Its toString picks a display label from whichever name fields are filled. Either a prebuilt
 * combined name is used as is, or one is assembled from first and last name.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiser.out;

import java.io.Serializable;

import app.util.UiUtils;

public class Conseiller implements Serializable {
    private Agenda agendaAgence;
    private Agenda agendaTel;
    private String idConseiller;
    private String nomConseiller;
    private String nomPrenomConseiller;
    private String prenomConseiller;


    /**
     * Needed because declaring the two-argument constructor removes Java's implicit no-argument
     * one. It leaves every field null.
     */
    public Conseiller() {}

    /**
     * Fills only the id and the combined name, so toString on such an instance returns that
     * combined name directly.
     */
    public Conseiller(String idConseiller, String nomPrenomConseiller) {
        this.idConseiller = idConseiller;
        this.nomPrenomConseiller = nomPrenomConseiller;
    }

    public Agenda getAgendaAgence() {
        return agendaAgence;
    }

    public Agenda getAgendaTel() {
        return agendaTel;
    }

    public String getIdConseiller() {
        return idConseiller;
    }

    public String getNomConseiller() {
        return nomConseiller;
    }

    public String getNomPrenomConseiller() {
        return nomPrenomConseiller;
    }

    public String getPrenomConseiller() {
        return prenomConseiller;
    }

    public void setAgendaAgence(Agenda agendaAgence) {
        this.agendaAgence = agendaAgence;
    }

    public void setAgendaTel(Agenda agendaTel) {
        this.agendaTel = agendaTel;
    }

    public void setIdConseiller(String idConseiller) {
        this.idConseiller = idConseiller;
    }

    public void setNomConseiller(String nomConseiller) {
        this.nomConseiller = nomConseiller;
    }

    public void setNomPrenomConseiller(String nomPrenomConseiller) {
        this.nomPrenomConseiller = nomPrenomConseiller;
    }

    public void setPrenomConseiller(String prenomConseiller) {
        this.prenomConseiller = prenomConseiller;
    }

    @Override
    public String toString() {
            // The assembled label is used only when no combined name is stored and a last name is
            // present. Otherwise toString returns the combined name, which is null when both are
            // missing.
            if(this.getNomPrenomConseiller() == null && this.getNomConseiller() != null) {
                // For the id "-1" the first name is returned raw, with no case changes and no last
                // name appended. A null id throws here, since equals is called on it.
                if(this.getIdConseiller().equals("-1")){
                    return this.getPrenomConseiller();
                }
                // Builds "<first name via UiUtils.titleCaseNoHyphen> <LAST NAME>". For example,
                // last name "dupont" becomes "DUPONT" after the single space, and toUpperCase uses
                // the default locale.
                return UiUtils.titleCaseNoHyphen(this.getPrenomConseiller()) + " " + this.getNomConseiller().toUpperCase();
            }
            return getNomPrenomConseiller();
    }
}
