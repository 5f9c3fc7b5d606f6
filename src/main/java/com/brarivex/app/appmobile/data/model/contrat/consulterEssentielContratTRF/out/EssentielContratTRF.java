/*
 * Describes a family protection contract: household structure, insured people, flags for children
 * and for subscribed covers, the guarantee and deductible levels, and an amount.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratTRF.out;

import java.util.List;

/**
 * L'essentiel d'un contrat tranquillité famille.
 */
public class EssentielContratTRF {

    private String structureFoyer;
    /**
     * Holds the Assure of this package, which has a Date birth date. It is not the provident
     * Assure that shares the same simple name.
     */
    private List<Assure> assures;
    private boolean presenceEnfantFoyer;
    private boolean enfantsAssures;
    private boolean enfantsBeneficiaires;
    /**
     * The three subscription flags are independent. Each defaults to false when not filled, and
     * nothing here links them to codeNiveauGarantie.
     */
    private boolean AVSouscrit;
    private boolean ICSouscrit;
    private boolean AMSouscrit;
    private String codeNiveauGarantie;
    private String niveauFranchise;
    private double montant;

    public String getStructureFoyer() {
        return structureFoyer;
    }

    public List<Assure> getAssures() {
        return assures;
    }

    public boolean isPresenceEnfantFoyer() {
        return presenceEnfantFoyer;
    }

    public boolean isEnfantsAssures() {
        return enfantsAssures;
    }

    public boolean isEnfantsBeneficiaires() {
        return enfantsBeneficiaires;
    }

    public boolean isAVSouscrit() {
        return AVSouscrit;
    }

    public boolean isICSouscrit() {
        return ICSouscrit;
    }

    public boolean isAMSouscrit() {
        return AMSouscrit;
    }

    public String getCodeNiveauGarantie() {
        return codeNiveauGarantie;
    }

    public String getNiveauFranchise() {
        return niveauFranchise;
    }

    public double getMontant() {
        return montant;
    }
}
