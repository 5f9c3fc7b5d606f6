/*
 * Another libelleReglement pair on LigneEcheance. A wrapper holding this line gets type 7 from
 * initType, unless an earlier-checked line is also set, such as a Reglee line, which gives 3.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

public class LigneEcheanceRemboursee extends LigneEcheance {
    private String libelleReglement;
    private String libelleReglementCourt;

    public String getLibelleReglement() {
        return this.libelleReglement;
    }

    public String getLibelleReglementCourt() {
        return this.libelleReglementCourt;
    }

    public void setLibelleReglement(String libelleReglement) {
        this.libelleReglement = libelleReglement;
    }

    public void setLibelleReglementCourt(String libelleReglementCourt) {
        this.libelleReglementCourt = libelleReglementCourt;
    }
}
