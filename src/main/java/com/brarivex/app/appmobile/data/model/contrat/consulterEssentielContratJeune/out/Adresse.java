/*
 * Mutable holder for six String address fields, with a no-argument constructor and a plain getter
 * and setter for each field. The setters store the value as given, with no trimming, validation or
 * null check. A getter therefore returns exactly what was last set, or null if the field was never
 * set. Logement in the same package refers to this type.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratJeune.out;

public class Adresse {

    /**
     * The postal code is a String, so leading zeros survive: "01000" stays five characters,
     * whereas an int would hold 1000.
     */
    private String codePostal;
    private String l2AuxIdentEtageApptPorte;
    private String l3ComplementDistBatEsc;
    private String l4InformationsVoieDecomposee;
    private String l5LibelleHameauLieuDit;
    private String libelleCommune;

    public Adresse() {
    }

    public String getCodePostal() {
        return codePostal;
    }

    public String getL2AuxIdentEtageApptPorte() {
        return l2AuxIdentEtageApptPorte;
    }

    public String getL3ComplementDistBatEsc() {
        return l3ComplementDistBatEsc;
    }

    public String getL4InformationsVoieDecomposee() {
        return l4InformationsVoieDecomposee;
    }

    public String getL5LibelleHameauLieuDit() {
        return l5LibelleHameauLieuDit;
    }

    public String getLibelleCommune() {
        return libelleCommune;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public void setL2AuxIdentEtageApptPorte(String l2AuxIdentEtageApptPorte) {
        this.l2AuxIdentEtageApptPorte = l2AuxIdentEtageApptPorte;
    }

    public void setL3ComplementDistBatEsc(String l3ComplementDistBatEsc) {
        this.l3ComplementDistBatEsc = l3ComplementDistBatEsc;
    }

    public void setL4InformationsVoieDecomposee(String l4InformationsVoieDecomposee) {
        this.l4InformationsVoieDecomposee = l4InformationsVoieDecomposee;
    }

    public void setL5LibelleHameauLieuDit(String l5LibelleHameauLieuDit) {
        this.l5LibelleHameauLieuDit = l5LibelleHameauLieuDit;
    }

    public void setLibelleCommune(String libelleCommune) {
        this.libelleCommune = libelleCommune;
    }
}
