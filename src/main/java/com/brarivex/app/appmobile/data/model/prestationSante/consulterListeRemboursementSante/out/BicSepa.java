/*
 * Holds the four parts of a bank identifier code as separate strings: bank, branch, location and
 * country, each filled and read through its own setter and getter. Nothing here joins, validates
 * or trims them, so any part may be null or empty.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out;

public class BicSepa {

    /**
     * Unset parts stay null, so code that concatenates them must handle null itself.
     */
    private String codeBanqueBicSepa;
    private String codeBrancheBicSepa;
    private String codeLocalisationBicSepa;
    private String codePaysSepa;

    public String getCodeBanqueBicSepa() {
        return codeBanqueBicSepa;
    }

    public String getCodeBrancheBicSepa() {
        return codeBrancheBicSepa;
    }

    public String getCodeLocalisationBicSepa() {
        return codeLocalisationBicSepa;
    }

    public String getCodePaysSepa() {
        return codePaysSepa;
    }

    public void setCodeBanqueBicSepa(String codeBanqueBicSepa) {
        this.codeBanqueBicSepa = codeBanqueBicSepa;
    }

    public void setCodeBrancheBicSepa(String codeBrancheBicSepa) {
        this.codeBrancheBicSepa = codeBrancheBicSepa;
    }

    public void setCodeLocalisationBicSepa(String codeLocalisationBicSepa) {
        this.codeLocalisationBicSepa = codeLocalisationBicSepa;
    }

    public void setCodePaysSepa(String codePaysSepa) {
        this.codePaysSepa = codePaysSepa;
    }
}
