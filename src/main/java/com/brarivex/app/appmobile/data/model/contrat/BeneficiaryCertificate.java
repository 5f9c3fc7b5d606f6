/*
 * Serializable pairing of a Beneficiaire with a display name; the constructor and setter keep the
 * given Beneficiaire reference as is.
 */
package com.brarivex.app.appmobile.data.model.contrat;

import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.Beneficiaire;

import java.io.Serializable;

public class BeneficiaryCertificate implements Serializable {

    private Beneficiaire beneficiaire;
    private String name;

    public BeneficiaryCertificate(Beneficiaire beneficiaire, String name) {
        this.beneficiaire = beneficiaire;
        this.name = name;
    }

    public Beneficiaire getBeneficiaire() {
        return beneficiaire;
    }

    public String getName() {
        return name;
    }

    public void setBeneficiaire(Beneficiaire beneficiaire) {
        this.beneficiaire = beneficiaire;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns only the name, so anything that shows an object through toString displays just the
     * name; a null name makes this return null.
     */
    @Override
    public String toString() {
        return name;
    }
}
