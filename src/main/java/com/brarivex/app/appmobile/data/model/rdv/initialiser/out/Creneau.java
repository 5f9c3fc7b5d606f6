/*
 * Serializable time slot identified by start and end time strings, with optional UTC start/end
 * strings, a list of Ressource, a Plage and a selection flag. Equality and hashing use only the
 * two time strings. Slots with the same start and end times therefore match in lists and hash sets
 * even if their other fields differ.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiser.out;

import com.brarivex.app.appmobile.data.model.callBack.out.Plage;

import java.io.Serializable;
import java.util.List;

public class Creneau implements Serializable {

    private String dateHeureDebutUTC;
    private String dateHeureFinUTC;
    private String horaireDebut;
    private String horaireFin;
    private List<Ressource> listeRessources;

    private Plage plage;
    /**
     * Selection flag, false on construction. It is not part of equals or hashCode, so toggling it
     * never changes how a slot is found in a collection.
     */
    private boolean select;

    public Creneau(String horaireDebut, String horaireFin) {
        this.horaireDebut = horaireDebut;
        this.horaireFin = horaireFin;
    }

    /**
     * Only this constructor sets plage, and there is no setter for it, so slots built with the
     * two-argument constructor keep a null plage.
     */
    public Creneau(String horaireDebut, String horaireFin, Plage plage) {
        this.horaireDebut = horaireDebut;
        this.horaireFin = horaireFin;
        this.plage = plage;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        else if(obj == this)
            return true;
        else if(!(obj instanceof Creneau))
            return false;
        else {
            Creneau creneau = (Creneau) obj;
            // Compares start and end time strings only. A null start or end time on this instance
            // throws NullPointerException here, while hashCode treats nulls as 0.
            return this.getHoraireDebut().equals(creneau.getHoraireDebut()) && this.getHoraireFin().equals(creneau.getHoraireFin());
        }
    }

    public String getDateHeureDebutUTC() {
        return dateHeureDebutUTC;
    }

    public String getDateHeureFinUTC() {
        return dateHeureFinUTC;
    }

    public String getHoraireDebut() {
        return horaireDebut;
    }

    public String getHoraireFin() {
        return horaireFin;
    }

    public List<Ressource> getListeRessources() {
        return listeRessources;
    }

    public Plage getPlage() {
        return plage;
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination that stays consistent with equals, with null counting as
        // 0. For example, a null start and end "a" give 31 * 0 + 97 = 97.
        int result = horaireDebut != null ? horaireDebut.hashCode() : 0;
        return 31 * result + (horaireFin != null ? horaireFin.hashCode() : 0);
    }

    public boolean isSelect() {
        return select;
    }

    public void setDateHeureDebutUTC(String dateHeureDebutUTC) {
        this.dateHeureDebutUTC = dateHeureDebutUTC;
    }

    public void setDateHeureFinUTC(String dateHeureFinUTC) {
        this.dateHeureFinUTC = dateHeureFinUTC;
    }

    public void setHoraireDebut(String horaireDebut) {
        this.horaireDebut = horaireDebut;
    }

    public void setHoraireFin(String horaireFin) {
        this.horaireFin = horaireFin;
    }

    public void setListeRessources(List<Ressource> listeRessources) {
        this.listeRessources = listeRessources;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
