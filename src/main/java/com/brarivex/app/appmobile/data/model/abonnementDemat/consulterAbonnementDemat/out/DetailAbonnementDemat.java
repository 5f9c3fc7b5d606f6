/*
 * Groups two e-mail address strings, a codeIntegrite string and a list of AbonnementDemat entries
 * into one read model. Nothing here checks or links the values.
 */
package com.brarivex.app.appmobile.data.model.abonnementDemat.consulterAbonnementDemat.out;

import java.util.List;

public class DetailAbonnementDemat {
    private String adresseEmailPersonnel, adresseEmailProfessionnel, codeIntegrite;
    /**
     * Holds the consulterAbonnementDemat.out AbonnementDemat, not the request class of the same
     * name. It is null, not empty, until setListeAbonnements runs, and the setter keeps the given
     * list itself, so later changes to that list show through.
     */
    private List<AbonnementDemat> listeAbonnements;

    public String getAdresseEmailPersonnel() {
        return adresseEmailPersonnel;
    }

    public String getAdresseEmailProfessionnel() {
        return adresseEmailProfessionnel;
    }

    public String getCodeIntegrite() {
        return codeIntegrite;
    }

    public List<AbonnementDemat> getListeAbonnements() {
        return listeAbonnements;
    }

    public void setAdresseEmailPersonnel(String adresseEmailPersonnel) {
        this.adresseEmailPersonnel = adresseEmailPersonnel;
    }

    public void setAdresseEmailProfessionnel(String adresseEmailProfessionnel) {
        this.adresseEmailProfessionnel = adresseEmailProfessionnel;
    }

    public void setCodeIntegrite(String codeIntegrite) {
        this.codeIntegrite = codeIntegrite;
    }

    public void setListeAbonnements(List<AbonnementDemat> listeAbonnements) {
        this.listeAbonnements = listeAbonnements;
    }
}
