/*
 * Request body built by the caller, who sets the client number and the list of child entries
 * before passing it on.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.in;

import java.util.List;

/**
 * Demande de consulterEssentielContratEnfant : le client et un bénéficiaire par enfant.
 */
public class IdentifiantContratsEnfant {

    private String numeroClient;
    private List<Beneficiaire> beneficiaires;

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public List<Beneficiaire> getBeneficiaires() {
        return beneficiaires;
    }

    /**
     * Stores the given list itself, so later changes to that list show through this object.
     */
    public void setBeneficiaires(List<Beneficiaire> beneficiaires) {
        this.beneficiaires = beneficiaires;
    }
}
