/*
 * Serializable entity with adresseMail, libelle and a SoTelephone telecopie, each with getter and
 * setter.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

/**
 * Shares its simple name with the search package's SoEntite, which carries different fields.
 */
public class SoEntite implements Serializable {

    private String adresseMail;
    private String libelle;
    /**
     * Holds the SoTelephone reference, not a copy; null until setTelecopie runs.
     */
    private SoTelephone telecopie;

    public String getAdresseMail() {
        return adresseMail;
    }

    public String getLibelle() {
        return libelle;
    }

    public SoTelephone getTelecopie() {
        return telecopie;
    }

    public void setAdresseMail(String adresseMail) {
        this.adresseMail = adresseMail;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setTelecopie(SoTelephone telecopie) {
        this.telecopie = telecopie;
    }
}
