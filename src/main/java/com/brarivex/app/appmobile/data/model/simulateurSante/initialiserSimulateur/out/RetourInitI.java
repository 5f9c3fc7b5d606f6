package com.brarivex.app.appmobile.data.model.simulateurSante.initialiserSimulateur.out;

import java.io.Serializable;

/**
 * Root of the simulator initialisation response, holding the care-act list, the beneficiary list
 * and a product type. typeProduit is a bare String here, while SimulerRemboursement expects a
 * TypeProduit object, so building a request means creating a TypeProduit and calling
 * setCodeProduit with this value.
 */
public class RetourInitI implements Serializable {
    private ListeActesDeSoinI listeActesDeSoin;
    private ListeBeneficiairesI listeBeneficiaires;
    private String typeProduit;

    public ListeActesDeSoinI getListeActesDeSoin() {
        return listeActesDeSoin;
    }

    public ListeBeneficiairesI getListeBeneficiaires() {
        return listeBeneficiaires;
    }

    public String getTypeProduit() {
        return typeProduit;
    }

    public void setListeActesDeSoin(ListeActesDeSoinI listeActesDeSoin) {
        this.listeActesDeSoin = listeActesDeSoin;
    }

    public void setListeBeneficiaires(ListeBeneficiairesI listeBeneficiaires) {
        this.listeBeneficiaires = listeBeneficiaires;
    }

    public void setTypeProduit(String typeProduit) {
        this.typeProduit = typeProduit;
    }
}
