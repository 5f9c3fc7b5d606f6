/*
 * Serializable pair of numeroEntite and numeroSociete, reached through
 * SoGestionnaireSinistre.getEntite.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out;

import java.io.Serializable;

/**
 * Shares its simple name with rechercherDetailSinistre.out.SoEntite, which has different fields;
 * the two are not interchangeable.
 */
public class SoEntite implements Serializable {
    private String numeroEntite;
    private String numeroSociete;

    public String getNumeroEntite() {
        return numeroEntite;
    }

    public String getNumeroSociete() {
        return numeroSociete;
    }

    public void setNumeroEntite(String numeroEntite) {
        this.numeroEntite = numeroEntite;
    }

    public void setNumeroSociete(String numeroSociete) {
        this.numeroSociete = numeroSociete;
    }
}
