/*
 * Serializable contract entry in the claims search result: codeBranche, a second code string, and
 * a list of SoGarantiesMiseEnJeu, each with getter and setter.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out;

import java.io.Serializable;
import java.util.List;

/**
 * A class with the same simple name sits in rechercherDetailSinistre.out with different fields, so
 * imports must pick the right one.
 */
public class SoContrat implements Serializable {

    private String codeBranche;

    private String codeProduitTechniqueMaaf;

    /**
     * Stored and returned by reference, never copied, so callers share and can change it; null
     * until set, and serialization succeeds only if the list implementation is itself
     * serializable.
     */
    private List<SoGarantiesMiseEnJeu> garantiesMiseEnJeu;

    public String getCodeBranche() {
        return codeBranche;
    }

    public String getCodeProduitTechniqueMaaf() {
        return codeProduitTechniqueMaaf;
    }

    public List<SoGarantiesMiseEnJeu> getGarantiesMiseEnJeu() {
        return garantiesMiseEnJeu;
    }

    public void setCodeBranche(String codeBranche) {
        this.codeBranche = codeBranche;
    }

    public void setCodeProduitTechniqueMaaf(String codeProduitTechniqueMaaf) {
        this.codeProduitTechniqueMaaf = codeProduitTechniqueMaaf;
    }

    public void setGarantiesMiseEnJeu(List<SoGarantiesMiseEnJeu> garantiesMiseEnJeu) {
        this.garantiesMiseEnJeu = garantiesMiseEnJeu;
    }
}
