/*
 * Holds the outcome of saving an AbonnementDemat as a statut string plus a codeIntegrite string,
 * both null until set.
 */
package com.brarivex.app.appmobile.data.model.abonnementDemat.enregistrerAbonnementDemat.out;

public class ResultatAbonnementDemat {
    private String codeIntegrite, statut;

    public String getCodeIntegrite() {
        return codeIntegrite;
    }

    public String getStatut() {
        return statut;
    }

    public void setCodeIntegrite(String codeIntegrite) {
        this.codeIntegrite = codeIntegrite;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }
}
