/*
 * Holds a postal address as six independent strings, each with a plain getter and setter, and is
 * referenced by the adresse field of InfosPersonne. Nothing here checks, trims or formats any
 * value, and every field stays null until it is set.
 */
package com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in;

import java.io.Serializable;

/**
 * The postal address of the sender of a mail to the advisor.
 */
public class Adresse implements Serializable {

    /**
     * Building and floor share one string, as do post box and locality in the next field, so any
     * splitting is left to whoever reads them.
     */
    private String batimentEtEtage;
    private String boitePostaleEtLieuDit;
    /**
     * Kept as a String, so leading zeros in a postal code are preserved.
     */
    private String codePostal;
    private String commune;
    private String complementAdresse;
    private String numeroEtRue;

    public String getBatimentEtEtage() {
        return batimentEtEtage;
    }

    public void setBatimentEtEtage(String batimentEtEtage) {
        this.batimentEtEtage = batimentEtEtage;
    }

    public String getBoitePostaleEtLieuDit() {
        return boitePostaleEtLieuDit;
    }

    public void setBoitePostaleEtLieuDit(String boitePostaleEtLieuDit) {
        this.boitePostaleEtLieuDit = boitePostaleEtLieuDit;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public String getCommune() {
        return commune;
    }

    public void setCommune(String commune) {
        this.commune = commune;
    }

    public String getComplementAdresse() {
        return complementAdresse;
    }

    public void setComplementAdresse(String complementAdresse) {
        this.complementAdresse = complementAdresse;
    }

    public String getNumeroEtRue() {
        return numeroEtRue;
    }

    public void setNumeroEtRue(String numeroEtRue) {
        this.numeroEtRue = numeroEtRue;
    }
}
