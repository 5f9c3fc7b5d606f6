/*
 * Holds seven optional text parts of an address as a plain serializable bean. Each part has its
 * own getter and setter and none is checked, so any of them may be null or empty when read.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out;

import java.io.Serializable;

/**
 * Default Java serialization writes all seven private String fields, so renaming, removing or
 * retyping one changes the serialized form.
 */
public class Adresse implements Serializable{

    private String auxiliaireIdentificationL2;
    private String complementDistributionL3;
    private String libelleDistributionSpecialeL4;
    private String lieuDitL5;
    /**
     * Two fields share the L6 suffix, but they are stored and set independently and nothing here
     * keeps them consistent.
     */
    private String codePostalL6;
    private String localiteDestinationL6;
    /**
     * The value is stored as given, with no length or format check.
     */
    private String codePays;

    public String getAuxiliaireIdentificationL2() {
        return auxiliaireIdentificationL2;
    }

    public String getCodePays() {
        return codePays;
    }

    public String getCodePostalL6() {
        return codePostalL6;
    }

    public String getComplementDistributionL3() {
        return complementDistributionL3;
    }

    public String getLibelleDistributionSpecialeL4() {
        return libelleDistributionSpecialeL4;
    }

    public String getLieuDitL5() {
        return lieuDitL5;
    }

    public String getLocaliteDestinationL6() {
        return localiteDestinationL6;
    }

    public void setAuxiliaireIdentificationL2(String auxiliaireIdentificationL2) {
        this.auxiliaireIdentificationL2 = auxiliaireIdentificationL2;
    }

    public void setCodePays(String codePays) {
        this.codePays = codePays;
    }

    public void setCodePostalL6(String codePostalL6) {
        this.codePostalL6 = codePostalL6;
    }

    public void setComplementDistributionL3(String complementDistributionL3) {
        this.complementDistributionL3 = complementDistributionL3;
    }

    public void setLibelleDistributionSpecialeL4(String libelleDistributionSpecialeL4) {
        this.libelleDistributionSpecialeL4 = libelleDistributionSpecialeL4;
    }

    public void setLieuDitL5(String lieuDitL5) {
        this.lieuDitL5 = lieuDitL5;
    }

    public void setLocaliteDestinationL6(String localiteDestinationL6) {
        this.localiteDestinationL6 = localiteDestinationL6;
    }
}
