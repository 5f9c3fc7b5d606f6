/*
 * Bundles three strings, profil, numeroPersonne and nouvelIdentifiantMail, behind getters and
 * setters that do no format or presence checks.
 */
package com.brarivex.app.appmobile.data.model.authentification.modifierIdentifiantMailConnexion;

public class ParamInModifierIdentifiantMailConnexion {
    private String profil;
    private String numeroPersonne;

    public String getNouvelIdentifiantMail() {
        return nouvelIdentifiantMail;
    }

    public String getNumeroPersonne() {
        return numeroPersonne;
    }

    public String getProfil() {
        return profil;
    }

    /**
     * Held exactly as given, since setNouvelIdentifiantMail does no trimming, no case change and
     * no mail-format check.
     */
    private String nouvelIdentifiantMail;

    public void setNouvelIdentifiantMail(String nouvelIdentifiantMail) {
        this.nouvelIdentifiantMail = nouvelIdentifiantMail;
    }

    public void setNumeroPersonne(String numeroPersonne) {
        this.numeroPersonne = numeroPersonne;
    }

    public void setProfil(String profil) {
        this.profil = profil;
    }
}
