/*
 * Serializable record of one claim: occurrence date, event label, number and a select flag. It
 * also holds two nested detail objects, SinistreAUTO carrying a Vehicule and SinistreIRD carrying
 * an object label, and each stays null until its setter is called.
 */
package com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out;

import java.io.Serializable;
import java.util.Date;

public class Sinistre implements Serializable {

    /**
     * Date is mutable and is stored and returned by reference, so a caller who modifies the Date
     * it passed in or got back changes this claim's date as well.
     */
    private Date dateSurvenance;
    private String libelleEvenement;
    private String numero;
    /**
     * A primitive, so it is never null; it is false until setSelect(true) is called.
     */
    private boolean select;
    private SinistreAUTO sinistreAUTO;
    private SinistreIRD sinistreIRD;


    public Date getDateSurvenance() {
        return dateSurvenance;
    }

    public String getLibelleEvenement() {
        return libelleEvenement;
    }

    public String getNumero() {
        return numero;
    }

    public SinistreAUTO getSinistreAUTO() {
        return sinistreAUTO;
    }

    public SinistreIRD getSinistreIRD() {
        return sinistreIRD;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDateSurvenance(Date dateSurvenance) {
        this.dateSurvenance = dateSurvenance;
    }

    public void setLibelleEvenement(String libelleEvenement) {
        this.libelleEvenement = libelleEvenement;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSinistreAUTO(SinistreAUTO sinistreAUTO) {
        this.sinistreAUTO = sinistreAUTO;
    }

    public void setSinistreIRD(SinistreIRD sinistreIRD) {
        this.sinistreIRD = sinistreIRD;
    }

    /**
     * Only numero is printed, so a logged list of claims shows claim numbers and nothing else.
     */
    @Override
    public String toString() {
        return "Sinistre{" +
                "numero='" + numero + '\'' +
                '}';
    }
}
