/*
 * Contract entry with a label and a beneficiary list, both settable. getBeneficiaires returns the
 * stored list itself, so changes made to that list show through this object.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;
import java.util.List;

public class Contrat implements Serializable {
    private List<BeneficiaireContrat> beneficiaires;
    private String libelle;

    public List<BeneficiaireContrat> getBeneficiaires() {
        return this.beneficiaires;
    }

    public String getLibelle() {
        return this.libelle;
    }

    public void setBeneficiaires(List<BeneficiaireContrat> beneficiaires) {
        this.beneficiaires = beneficiaires;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
}
