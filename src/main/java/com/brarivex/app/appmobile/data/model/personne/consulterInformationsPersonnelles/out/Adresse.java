/*
 * Holds one postal address as ten independent string fields. Each has a plain getter and setter
 * that store and return the value unchanged, so any field may be null, empty or in any format.
 * Societaire keeps one of these in its adresse field.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Renaming, retyping
 * or adding a field changes it, and objects serialized before that change then fail to read back.
 */
public class Adresse implements Serializable {
    private String batimentEtage;
    private String bpLieuDit;
    private String cedex;
    private String codeCedex;
    /**
     * codeINSEE, codePostal and codeCedex are strings, so any leading zeros are kept and no length
     * or digit check happens here.
     */
    private String codeINSEE;
    private String codePostal;
    private String commune;
    private String complement;
    private String pays;
    private String rue;

    public String getBatimentEtage() {
        return batimentEtage;
    }

    public String getBpLieuDit() {
        return bpLieuDit;
    }

    public String getCedex() {
        return cedex;
    }

    public String getCodeCedex() {
        return codeCedex;
    }

    public String getCodeINSEE() {
        return codeINSEE;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public String getCommune() {
        return commune;
    }

    public String getComplement() {
        return complement;
    }

    public String getPays() {
        return pays;
    }

    public String getRue() {
        return rue;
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

    public void setCodeINSEE(String codeINSEE) {
        this.codeINSEE = codeINSEE;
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

    public void setPays(String pays) {
        this.pays = pays;
    }

    public void setRue(String rue) {
        this.rue = rue;
    }
}
