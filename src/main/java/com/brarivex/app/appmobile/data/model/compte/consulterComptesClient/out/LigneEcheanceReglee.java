/*
 * Carries the same libelleReglement pair as the Impayee and Remboursee lines, but as its own type
 * so initType can give a holding wrapper type 3. That check runs after the EnAttente, Future,
 * RestantDu and Modification checks.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

public class LigneEcheanceReglee extends LigneEcheance {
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
