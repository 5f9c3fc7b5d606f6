package com.brarivex.app.appmobile.data.model.simulateurSante.simulerRemboursement.in;

/**
 * Wraps the product code so the request nests it as its own object.
 */
public class TypeProduit {
    private String codeProduit;

    public String getCodeProduit() {
        return codeProduit;
    }

    public void setCodeProduit(String codeProduit) {
        this.codeProduit = codeProduit;
    }
}
