/*
 * Read-only holder of seven String address fields, with a no-argument constructor and getters
 * only. No code in the class assigns a field, so each stays null unless it is filled from outside
 * by reflection.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratMHO.out;

public class Adresse {

    private String auxiliaireIdentificationL2;
    /**
     * Codes are kept as Strings, so leading zeros in the country and postal codes are preserved.
     */
    private String codePays;
    private String codePostalL6;
    private String complementDistributionL3;
    private String libelleDistributionSpecialeL4;
    private String lieuDitL5;
    private String localiteDestinationL6;

    public Adresse() {
    }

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
}
