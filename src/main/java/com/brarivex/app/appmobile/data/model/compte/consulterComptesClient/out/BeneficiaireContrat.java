package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;

/**
 * A person covered by a contract of the account.
 */
public class BeneficiaireContrat implements Serializable {
    private String nom;
    private String prenom;

    public String getNom() {
        return this.nom;
    }

    public String getPrenom() {
        return this.prenom;
    }
}
