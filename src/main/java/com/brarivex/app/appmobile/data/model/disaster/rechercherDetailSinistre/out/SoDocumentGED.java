/*
 * Serializable metadata for one document: date, idDocument, libelleDocument, sens, taille, titre
 * and a topDocClient flag, each with getter and setter.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;
import java.util.Date;

public class SoDocumentGED implements Serializable {

    /**
     * java.util.Date is mutable and is stored and returned by reference, so a caller that changes
     * the returned Date changes this object too.
     */
    private Date date;
    private String idDocument;
    private String libelleDocument;
    private String sens;
    /**
     * A primitive double: defaults to 0.0 when unset, so zero cannot be told apart from missing;
     * the class fixes no unit.
     */
    private double taille;
    private String titre;
    /**
     * Defaults to false when never set.
     */
    private boolean topDocClient;

    public Date getDate() {
        return date;
    }

    public String getIdDocument() {
        return idDocument;
    }

    public String getLibelleDocument() {
        return libelleDocument;
    }

    public String getSens() {
        return sens;
    }

    public double getTaille() {
        return taille;
    }

    public String getTitre() {
        return titre;
    }

    public boolean isTopDocClient() {
        return topDocClient;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setIdDocument(String idDocument) {
        this.idDocument = idDocument;
    }

    public void setLibelleDocument(String libelleDocument) {
        this.libelleDocument = libelleDocument;
    }

    public void setSens(String sens) {
        this.sens = sens;
    }

    public void setTaille(double taille) {
        this.taille = taille;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public void setTopDocClient(boolean topDocClient) {
        this.topDocClient = topDocClient;
    }
}
