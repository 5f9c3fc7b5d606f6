/*
 * Groups one PlageHoraire per weekday under uppercase day-name fields, each read and written
 * through its own getter and setter with no checks. A day whose setter was never called stays
 * null, so callers must check for null before reading that day's range.
 */
package com.brarivex.app.appmobile.data.model.agence;

import java.io.Serializable;

/**
 * Fields are declared alphabetically, not in week order, and no method iterates the days, so each
 * day is reached by its own accessor.
 */
public class Horaires implements Serializable {

    private PlageHoraire DIMANCHE;
    private PlageHoraire JEUDI;
    private PlageHoraire LUNDI;
    private PlageHoraire MARDI;
    private PlageHoraire MERCREDI;
    private PlageHoraire SAMEDI;
    private PlageHoraire VENDREDI;

    public PlageHoraire getDIMANCHE() {
        return DIMANCHE;
    }

    public PlageHoraire getJEUDI() {
        return JEUDI;
    }

    public PlageHoraire getLUNDI() {
        return LUNDI;
    }

    public PlageHoraire getMARDI() {
        return MARDI;
    }

    public PlageHoraire getMERCREDI() {
        return MERCREDI;
    }

    public PlageHoraire getSAMEDI() {
        return SAMEDI;
    }

    public PlageHoraire getVENDREDI() {
        return VENDREDI;
    }


    public void setDIMANCHE(PlageHoraire _dimanche) {
        this.DIMANCHE = _dimanche;
    }

    public void setJEUDI(PlageHoraire _jeudi) {
        this.JEUDI = _jeudi;
    }

    public void setLUNDI(PlageHoraire _lundi) {
        this.LUNDI = _lundi;
    }

    public void setMARDI(PlageHoraire _mardi) {
        this.MARDI = _mardi;
    }

    public void setMERCREDI(PlageHoraire _mercredi) {
        this.MERCREDI = _mercredi;
    }

    public void setSAMEDI(PlageHoraire _samedi) {
        this.SAMEDI = _samedi;
    }

    public void setVENDREDI(PlageHoraire _vendredi) {
        this.VENDREDI = _vendredi;
    }
}
