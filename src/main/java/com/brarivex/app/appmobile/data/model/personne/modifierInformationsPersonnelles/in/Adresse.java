/*
 * Holds one address as twelve fields, ten strings and two primitive booleans, each read and
 * written through a plain getter and setter pair with no checks or conversion. Nothing ties the
 * fields together, so a caller can set codeCedex without cedex, or a dateDemenagement while
 * indicateurDemenagement stays false. Any such consistency has to be kept by whoever fills the
 * object, and every string field stays null until its setter is called.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in;

public class Adresse {
    private String batimentEtage;
    private String bpLieuDit;
    private String cedex;
    private String codeCedex;
    private String codePostal;
    private String commune;
    private String complement;
    /**
     * The date is kept as a raw string with no format parsed or checked, so an empty or malformed
     * value is stored exactly as given.
     */
    private String dateDemenagement;
    /**
     * Primitive flags start as false on a new instance and cannot be null, so "never set" and
     * "false" look the same through the getters.
     */
    private boolean indicateurDemenagement;
    private boolean indicateurProprietaire;
    private String pays;
    private String rue;

    public String getBatimentEtage() {
        return this.batimentEtage;
    }

    public String getBpLieuDit() {
        return this.bpLieuDit;
    }

    public String getCedex() {
        return this.cedex;
    }

    public String getCodeCedex() {
        return this.codeCedex;
    }

    public String getCodePostal() {
        return this.codePostal;
    }

    public String getCommune() {
        return this.commune;
    }

    public String getComplement() {
        return this.complement;
    }

    public String getDateDemenagement() {
        return this.dateDemenagement;
    }

    public String getPays() {
        return this.pays;
    }

    public String getRue() {
        return this.rue;
    }

    public boolean isIndicateurDemenagement() {
        return this.indicateurDemenagement;
    }

    public boolean isIndicateurProprietaire() {
        return this.indicateurProprietaire;
    }

    public void setBatimentEtage(String batimentEtage) {
        this.batimentEtage = batimentEtage;
    }

    public void setBpLieuDit(String bpLieuDit) {
        this.bpLieuDit = bpLieuDit;
    }

    public void setCedex(String cedex) {
        this.cedex = cedex;
    }

    public void setCodeCedex(String codeCedex) {
        this.codeCedex = codeCedex;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public void setCommune(String commune) {
        this.commune = commune;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public void setDateDemenagement(String dateDemenagement) {
        this.dateDemenagement = dateDemenagement;
    }

    public void setIndicateurDemenagement(boolean indicateurDemenagement) {
        this.indicateurDemenagement = indicateurDemenagement;
    }

    public void setIndicateurProprietaire(boolean indicateurProprietaire) {
        this.indicateurProprietaire = indicateurProprietaire;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public void setRue(String rue) {
        this.rue = rue;
    }
}
