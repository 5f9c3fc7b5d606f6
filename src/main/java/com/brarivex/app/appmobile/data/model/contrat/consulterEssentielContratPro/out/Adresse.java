/*
 * Holds six text fields of an address, each with a plain getter and setter and each null until
 * set. No validation or formatting happens here.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPro.out;

public class Adresse {
    /**
     * The L2 to L6 suffixes are part of the field names. Two fields, codePostalL6 and
     * localiteDestinationL6, share the L6 suffix, so the suffix alone does not identify a single
     * field.
     */
    private String auxilliaireIdentificationL2	;
    /**
     * Kept as a String, so leading zeros are preserved and no numeric check is applied.
     */
    private String codePostalL6	;
    private String complementDistributionL3	;
    private String libelleDistributionSpecialeL4	;
    private String lieuDitL5	;
    private String localiteDestinationL6	;

    public String getAuxilliaireIdentificationL2() {
        return auxilliaireIdentificationL2;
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

    public void setAuxilliaireIdentificationL2(String auxilliaireIdentificationL2) {
        this.auxilliaireIdentificationL2 = auxilliaireIdentificationL2;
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
