/*
 * Serializable read-only contract view with codeBranche and a list of SoGarantieMiseEnJeu; with no
 * setters, both getters return null until assigned.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;
import java.util.List;

public class SoContrat implements Serializable {

    private String codeBranche;

    private List<SoGarantieMiseEnJeu> garantiesMisesEnJeu;

    public String getCodeBranche() {
        return codeBranche;
    }

    public List<SoGarantieMiseEnJeu> getGarantiesMisesEnJeu() {
        return garantiesMisesEnJeu;
    }
}
