/*
 * Extends LigneEcheance with three settable labels: libelleAttente, libelleAttenteCourt and
 * libelleFraisMED. A wrapper line holding one of these gets type 1 from initType, which checks
 * this kind before every other kind.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

public class LigneEcheanceEnAttente extends LigneEcheance {
    private String libelleAttente;
    private String libelleAttenteCourt;
    private String libelleFraisMED;

    public String getLibelleAttente() {
        return this.libelleAttente;
    }

    public String getLibelleAttenteCourt() {
        return this.libelleAttenteCourt;
    }

    public String getLibelleFraisMED() {
        return this.libelleFraisMED;
    }

    public void setLibelleAttente(String libelleAttente) {
        this.libelleAttente = libelleAttente;
    }

    public void setLibelleAttenteCourt(String libelleAttenteCourt) {
        this.libelleAttenteCourt = libelleAttenteCourt;
    }

    public void setLibelleFraisMED(String libelleFraisMED) {
        this.libelleFraisMED = libelleFraisMED;
    }
}
