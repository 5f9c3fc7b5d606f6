/*
 * Describes one insured beneficiary from the initialisation response: a sex code, a name or
 * company name, and for each of three care domains (hospitalisation, appareillage, soin courant) a
 * module code and a coverage code. The class simulerRemboursement.in.BenefSanteI has the same
 * eight String fields but is a separate, non-Serializable type. A beneficiary taken from this
 * response is therefore not passed directly into a simulation request: each field is copied
 * through the matching setters. The two classes share a simple name, so code that uses both must
 * qualify at least one of them with its package.
 */
package com.brarivex.app.appmobile.data.model.simulateurSante.initialiserSimulateur.out;

import java.io.Serializable;

public class BenefSanteI implements Serializable {
    private String sexeAssureMAAF;
    private String nomPrenomRaisonSociale;
    /**
     * Module codes and coverage codes come in one pair per domain, so a change to one domain
     * should touch both fields of its pair.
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
