/*
 * Plain mutable holder for a start Date and two String identifiers, each written by its setter and
 * returned unchanged by its getter, with no validation or defaults, so all three are null until
 * set.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiser.in;

import java.util.Date;

public class InitialiserRDV {
    private Date dateDebut;
    private String numEntite;
    private String numeroClient;

    public Date getDateDebut() {
        return dateDebut;
    }

    public String getNumEntite() {
        return numEntite;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    /**
     * Stores the caller's Date object itself rather than a copy, so later changes made to that
     * Date through another reference show up here too.
     */
    public void setDateDebut(Date dateDebut) {
        this.dateDebut = dateDebut;
    }

    public void setNumEntite(String numEntite) {
        this.numEntite = numEntite;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }
}
