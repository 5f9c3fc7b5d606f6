/*
 * Mutable holder for housing data: an Adresse from the same package, a type label and two doubles,
 * each with a plain getter and setter and no validation.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratJeune.out;

public class Logement {

    private Adresse adresse;
    private String libelleTypeLogement;
    private double montantCapitalMobilier;
    /**
     * A double here, while EssentielContratMHO holds its surface as an int, so only this model
     * keeps fractional values.
     */
    private double surface;

    public Logement() {
    }

    public Adresse getAdresse() {
        return adresse;
    }

    public String getLibelleTypeLogement() {
        return libelleTypeLogement;
    }

    public double getMontantCapitalMobilier() {
        return montantCapitalMobilier;
    }

    public double getSurface() {
        return surface;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public void setLibelleTypeLogement(String libelleTypeLogement) {
        this.libelleTypeLogement = libelleTypeLogement;
    }

    public void setMontantCapitalMobilier(double montantCapitalMobilier) {
        this.montantCapitalMobilier = montantCapitalMobilier;
    }

    public void setSurface(double surface) {
        this.surface = surface;
    }
}
