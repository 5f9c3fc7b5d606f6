/*
 * Carries a booked appointment with plain getters and setters: its day and hours as strings, type
 * codes, and the adviser and agency as Conseiller and Agence objects. It shares its simple name
 * with the RendezVous in the enregistrer.in package, which has a different set of fields, so
 * imports must pick the right one.
 */
package com.brarivex.app.appmobile.data.model.rdv.consulter.out;

import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Agence;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Conseiller;
import java.io.Serializable;

/**
 * A booked appointment: its day (dd/MM/yyyy), hours, type (agency or phone), the person type it was booked as, the adviser and the agency.
 */
public class RendezVous implements Serializable {
    private String date;
    /**
     * The start and end hours are separate strings, and nothing here checks that the end comes
     * after the start.
     */
    private String horaireDebut;
    private String horaireFin;
    private String type;
    private String typePersonne;
    private Conseiller conseiller;
    private Agence agence;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHoraireDebut() {
        return horaireDebut;
    }

    public void setHoraireDebut(String horaireDebut) {
        this.horaireDebut = horaireDebut;
    }

    public String getHoraireFin() {
        return horaireFin;
    }

    public void setHoraireFin(String horaireFin) {
        this.horaireFin = horaireFin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypePersonne() {
        return typePersonne;
    }

    public void setTypePersonne(String typePersonne) {
        this.typePersonne = typePersonne;
    }

    public Conseiller getConseiller() {
        return conseiller;
    }

    public void setConseiller(Conseiller conseiller) {
        this.conseiller = conseiller;
    }

    public Agence getAgence() {
        return agence;
    }

    public void setAgence(Agence agence) {
        this.agence = agence;
    }
}
