/*
 * Serializable bean holding six String address lines, each with its own getter and setter. There
 * is no validation, trimming or formatting, so every line starts null and keeps whatever a setter
 * last stored.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiser.out;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or renaming a field changes it, and bytes written before the change then fail to deserialize.
 */
public class Adresse implements Serializable {

    private String l1IdentCorrespondant;
    private String l2AuxIdentEtageApptPorte;
    private String l3ComplementBatEsc;
    private String l4LibelleVoie;
    private String l5HameauOuLieuDit;
    private String l6CodePostaleCommune;

    public String getL1IdentCorrespondant() {
        return l1IdentCorrespondant;
    }

    public String getL2AuxIdentEtageApptPorte() {
        return l2AuxIdentEtageApptPorte;
    }

    public String getL3ComplementBatEsc() {
        return l3ComplementBatEsc;
    }

    public String getL4LibelleVoie() {
        return l4LibelleVoie;
    }

    public String getL5HameauOuLieuDit() {
        return l5HameauOuLieuDit;
    }

    public String getL6CodePostaleCommune() {
        return l6CodePostaleCommune;
    }

    public void setL1IdentCorrespondant(String l1IdentCorrespondant) {
        this.l1IdentCorrespondant = l1IdentCorrespondant;
    }

    public void setL2AuxIdentEtageApptPorte(String l2AuxIdentEtageApptPorte) {
        this.l2AuxIdentEtageApptPorte = l2AuxIdentEtageApptPorte;
    }

    public void setL3ComplementBatEsc(String l3ComplementBatEsc) {
        this.l3ComplementBatEsc = l3ComplementBatEsc;
    }

    public void setL4LibelleVoie(String l4LibelleVoie) {
        this.l4LibelleVoie = l4LibelleVoie;
    }

    public void setL5HameauOuLieuDit(String l5HameauOuLieuDit) {
        this.l5HameauOuLieuDit = l5HameauOuLieuDit;
    }

    public void setL6CodePostaleCommune(String l6CodePostaleCommune) {
        this.l6CodePostaleCommune = l6CodePostaleCommune;
    }
}
