/*
 * Beneficiary as sent in a reimbursement simulation request, with the same eight String fields as
 * the initialisation-side BenefSanteI: a sex code, a name or company name, and a module code and a
 * coverage code for each of hospitalisation, appareillage and soin courant. It does not implement
 * Serializable. It is a distinct type from the initialisation class, so values are copied field by
 * field through the setters rather than by passing the response object along. Any field left unset
 * stays null.
 */
package com.brarivex.app.appmobile.data.model.simulateurSante.simulerRemboursement.in;

public class BenefSanteI {
    private String sexeAssureMAAF;
    private String nomPrenomRaisonSociale;

    /**
     * Module codes for the three domains; each lines up with the coverage code of the same domain
     * below.
     */
    private String codeModuleHospitalisation;
    private String codeModuleAppareillage;
    private String codeModuleSoinCourant;

    private String codeCouvertureHospitalisation;
    private String codeCouvertureAppareillage;
    private String codeCouvertureSoinCourant;

    public String getCodeCouvertureAppareillage() {
        return codeCouvertureAppareillage;
    }

    public String getCodeCouvertureHospitalisation() {
        return codeCouvertureHospitalisation;
    }

    public String getCodeCouvertureSoinCourant() {
        return codeCouvertureSoinCourant;
    }

    public String getCodeModuleAppareillage() {
        return codeModuleAppareillage;
    }

    public String getCodeModuleHospitalisation() {
        return codeModuleHospitalisation;
    }

    public String getCodeModuleSoinCourant() {
        return codeModuleSoinCourant;
    }

    public String getNomPrenomRaisonSociale() {
        return nomPrenomRaisonSociale;
    }

    public String getSexeAssureMAAF() {
        return sexeAssureMAAF;
    }

    public void setCodeCouvertureAppareillage(String codeCouvertureAppareillage) {
        this.codeCouvertureAppareillage = codeCouvertureAppareillage;
    }

    public void setCodeCouvertureHospitalisation(String codeCouvertureHospitalisation) {
        this.codeCouvertureHospitalisation = codeCouvertureHospitalisation;
    }

    public void setCodeCouvertureSoinCourant(String codeCouvertureSoinCourant) {
        this.codeCouvertureSoinCourant = codeCouvertureSoinCourant;
    }

    public void setCodeModuleAppareillage(String codeModuleAppareillage) {
        this.codeModuleAppareillage = codeModuleAppareillage;
    }

    public void setCodeModuleHospitalisation(String codeModuleHospitalisation) {
        this.codeModuleHospitalisation = codeModuleHospitalisation;
    }

    public void setCodeModuleSoinCourant(String codeModuleSoinCourant) {
        this.codeModuleSoinCourant = codeModuleSoinCourant;
    }

    public void setNomPrenomRaisonSociale(String nomPrenomRaisonSociale) {
        this.nomPrenomRaisonSociale = nomPrenomRaisonSociale;
    }

    public void setSexeAssureMAAF(String sexeAssureMAAF) {
        this.sexeAssureMAAF = sexeAssureMAAF;
    }
}
