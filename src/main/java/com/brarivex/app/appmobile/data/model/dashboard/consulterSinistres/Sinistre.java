/*
 * Holds one claim record as plain fields with getters and setters, and prints them through
 * toString. The two Date fields are copied on the way in and on the way out, so a caller that
 * later changes a Date it passed in or got back does not change the stored value. The String and
 * boolean fields are stored and returned exactly as given.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterSinistres;

import java.io.Serializable;
import java.util.Date;

public class Sinistre implements Serializable {
    private String codeBranche;
    private String codeDomaine;
    private String codeEtat;
    private String codeEvenement;
    /**
     * Unset until setDateIndemnisation is called, so it starts as null like every object field
     * here; the same holds for dateSurvenance.
     */
    private Date dateIndemnisation;
    private Date dateSurvenance;
    private boolean detailAccessible;
    private String identifiantPictogramme;
    private String libelleEvenement;
    private String numero;

    public String getCodeBranche() {
        return codeBranche;
    }

    public String getCodeDomaine() {
        return codeDomaine;
    }

    public String getCodeEtat() {
        return codeEtat;
    }

    public String getCodeEvenement() {
        return codeEvenement;
    }

    /**
     * Builds a new Date from the stored millisecond value, so editing the result leaves this
     * object unchanged. If the field was never set it is null and getTime throws
     * NullPointerException.
     */
    public Date getDateIndemnisation() {
        return new Date(this.dateIndemnisation.getTime());
    }

    /**
     * Works like getDateIndemnisation: a fresh copy on each call, and NullPointerException while
     * the field is still null.
     */
    public Date getDateSurvenance() {
        return new Date(this.dateSurvenance.getTime());
    }

    public String getIdentifiantPictogramme() {
        return identifiantPictogramme;
    }

    public String getLibelleEvenement() {
        return libelleEvenement;
    }

    public String getNumero() {
        return numero;
    }

    public boolean isDetailAccessible() {
        return detailAccessible;
    }

    public void setCodeBranche ( String codeBranche ) {
        this.codeBranche = codeBranche;
    }

    public void setCodeDomaine ( String codeDomaine ) {
        this.codeDomaine = codeDomaine;
    }

    public void setCodeEtat ( String codeEtat ) {
        this.codeEtat = codeEtat;
    }

    public void setCodeEvenement ( String codeEvenement ) {
        this.codeEvenement = codeEvenement;
    }

    /**
     * Stores a copy of the argument rather than the caller's object. A null argument throws
     * NullPointerException from getTime, so this setter cannot clear the date back to null.
     */
    public void setDateIndemnisation ( Date dateIndemnisation ) {
        this.dateIndemnisation = new Date(dateIndemnisation.getTime());
    }

    public void setDateSurvenance ( Date dateSurvenance ) {
        this.dateSurvenance = new Date(dateSurvenance.getTime());
    }

    public void setDetailAccessible ( boolean detailAccessible ) {
        this.detailAccessible = detailAccessible;
    }

    public void setIdentifiantPictogramme ( String identifiantPictogramme ) {
        this.identifiantPictogramme = identifiantPictogramme;
    }

    public void setLibelleEvenement ( String libelleEvenement ) {
        this.libelleEvenement = libelleEvenement;
    }

    public void setNumero ( String numero ) {
        this.numero = numero;
    }

    @Override
    public String toString() {
        // Joins the raw fields, so an unset field prints as null and each date prints through
        // Date.toString. The fields appear in a different order from their declarations.
        return "Sinistre{" +
                "libelleEvenement='" + libelleEvenement + '\'' +
                ", dateSurvenance=" + dateSurvenance +
                ", dateIndemnisation=" + dateIndemnisation +
                ", identifiantPictogramme='" + identifiantPictogramme + '\'' +
                ", numero='" + numero + '\'' +
                ", detailAccessible=" + detailAccessible +
                ", codeEvenement='" + codeEvenement + '\'' +
                ", codeBranche='" + codeBranche + '\'' +
                ", codeDomaine='" + codeDomaine + '\'' +
                ", codeEtat='" + codeEtat + '\'' +
                '}';
    }
}
