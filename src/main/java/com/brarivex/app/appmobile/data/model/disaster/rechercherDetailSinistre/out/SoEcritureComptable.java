/*
 * Serializable read-only accounting entry: beneficiaire, payment mode code and label, a
 * SoCompteBancaire, dateReglement, two amounts and a franchise flag, exposed only through getters.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;
import java.util.Date;

public class SoEcritureComptable implements Serializable {

    private String beneficiaire;

    private String codeModeReglement;

    private SoCompteBancaire compteBancaire;

    private Date dateReglement;

    private String libelleModeReglement;

    /**
     * Amounts are binary doubles, so decimal values such as 0.1 are not held exactly; both read
     * 0.0 when unassigned.
     */
    private double montantFranchiseAppliquee;
    private double montantReglementEncaissement;

    /**
     * With no setters, the flag reads false and the object fields read null unless the fields are
     * assigned by some means other than these getters.
     */
    private boolean indicateurApplicationFranchise;

    public String getBeneficiaire() {
        return beneficiaire;
    }

    public String getCodeModeReglement() {
        return codeModeReglement;
    }

    public SoCompteBancaire getCompteBancaire() {
        return compteBancaire;
    }

    public Date getDateReglement() {
        return dateReglement;
    }

    public String getLibelleModeReglement() {
        return libelleModeReglement;
    }

    public double getMontantFranchiseAppliquee() {
        return montantFranchiseAppliquee;
    }

    public double getMontantReglementEncaissement() {
        return montantReglementEncaissement;
    }

    public boolean isIndicateurApplicationFranchise() {
        return indicateurApplicationFranchise;
    }
}
