/*
 * Serializable holder for three text values about one insured person, with plain getters and
 * setters and no validation; EssentielContratHabitation keeps a list of these.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out;

import java.io.Serializable;

public class Assure implements Serializable{

    /**
     * Each field stays null until its setter runs.
     */
    private String libelleCiviliteAssure;
    private String nomAssure;
    private String prenomAssure;

    public String getLibelleCiviliteAssure() {
        return libelleCiviliteAssure;
    }

    public String getNomAssure() {
        return nomAssure;
    }

    public String getPrenomAssure() {
        return prenomAssure;
    }

    public void setLibelleCiviliteAssure(String libelleCiviliteAssure) {
        this.libelleCiviliteAssure = libelleCiviliteAssure;
    }

    public void setNomAssure(String nomAssure) {
        this.nomAssure = nomAssure;
    }

    public void setPrenomAssure(String prenomAssure) {
        this.prenomAssure = prenomAssure;
    }
}
