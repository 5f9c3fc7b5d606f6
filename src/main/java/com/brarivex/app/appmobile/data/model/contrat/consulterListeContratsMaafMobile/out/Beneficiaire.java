/*
 * Base beneficiary record of the contract list: civility, name, tenant name, situation number,
 * effect date and contract identifier. The Beneficiaire subclasses in this package extend it, and
 * because the fields are private they read them only through these getters.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;
import java.util.Date;

/**
 * Un bénéficiaire d'un contrat de la liste.
 */
public class Beneficiaire implements Serializable {

    private String civiliteBeneficiaire;
    private String nomBeneficiaire;
    private String prenomBeneficiaire;
    private String nomLocataire;
    private String prenomLocataire;
    private String numeroSituation;
    private Date dateEffet;
    /**
     * IdentifiantContrat overrides equals and hashCode, so this value can serve as a map key or be
     * compared with another identifier.
     */
    private IdentifiantContrat identifiantContrat;

    public String getCiviliteBeneficiaire() {
        return civiliteBeneficiaire;
    }

    public String getNomBeneficiaire() {
        return nomBeneficiaire;
    }

    public String getPrenomBeneficiaire() {
        return prenomBeneficiaire;
    }

    public String getNomLocataire() {
        return nomLocataire;
    }

    public String getPrenomLocataire() {
        return prenomLocataire;
    }

    public String getNumeroSituation() {
        return numeroSituation;
    }

    public Date getDateEffet() {
        return dateEffet;
    }

    public IdentifiantContrat getIdentifiantContrat() {
        return identifiantContrat;
    }
}
