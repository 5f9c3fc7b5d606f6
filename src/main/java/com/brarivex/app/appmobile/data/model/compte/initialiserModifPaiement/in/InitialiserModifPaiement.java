/*
 * Request bean holding client number, modification type, account and account type as plain
 * strings; ModifPaiement repeats these same four fields first and then adds the change details.
 */
package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.in;

public class InitialiserModifPaiement {
    private  String numeroClient;
    /**
     * A String rather than TypeModification, so nothing here checks the value: any text, or null,
     * is accepted.
     */
    private  String typeModification;
    private  String compte;
    private  String typeCompte;

    public String getCompte() {
        return compte;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getTypeCompte() {
        return typeCompte;
    }

    public String getTypeModification() {
        return typeModification;
    }

    public void setCompte(String compte) {
        this.compte = compte;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setTypeCompte(String typeCompte) {
        this.typeCompte = typeCompte;
    }

    public void setTypeModification(String typeModification) {
        this.typeModification = typeModification;
    }
}
