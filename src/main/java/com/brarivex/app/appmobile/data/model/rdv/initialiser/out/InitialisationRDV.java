/*
 * Serializable container holding an Agence, a String code and a list of Objet, each stored and
 * returned by reference with no checks. Fields stay null until set.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiser.out;

import java.io.Serializable;
import java.util.List;

public class InitialisationRDV implements Serializable {
    private Agence agence;
    private String codeIntegrite;
    /**
     * The list is shared with whoever passed it in or reads it back, so changes made through
     * either reference affect both.
     */
    private List<Objet> listeObjets;

    public Agence getAgence() {
        return agence;
    }

    public String getCodeIntegrite() {
        return codeIntegrite;
    }

    public List<Objet> getListeObjets() {
        return listeObjets;
    }

    public void setAgence(Agence agence) {
        this.agence = agence;
    }

    public void setCodeIntegrite(String codeIntegrite) {
        this.codeIntegrite = codeIntegrite;
    }

    public void setListeObjets(List<Objet> listeObjets) {
        this.listeObjets = listeObjets;
    }
}
