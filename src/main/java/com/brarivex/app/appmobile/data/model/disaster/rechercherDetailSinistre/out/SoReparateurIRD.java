/*
 * Mutable repairer used in SoMissionIRD. It has the same address, contact, name and opening-slot
 * fields as SoReparateur but no approval flag, and each field has a getter and a setter.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;
import java.util.List;

public class SoReparateurIRD implements Serializable {

    private SoAdresse adresse;
    private SoContact contact;
    private String nomReparateur;
    private List<SoPlagesHorairesOuverture> plagesHorairesOuverture;

    public SoAdresse getAdresse() {
        return adresse;
    }

    public SoContact getContact() {
        return contact;
    }

    public String getNomReparateur() {
        return nomReparateur;
    }

    public List<SoPlagesHorairesOuverture> getPlagesHorairesOuverture() {
        return plagesHorairesOuverture;
    }

    public void setAdresse(SoAdresse adresse) {
        this.adresse = adresse;
    }

    public void setContact(SoContact contact) {
        this.contact = contact;
    }

    public void setNomReparateur(String nomReparateur) {
        this.nomReparateur = nomReparateur;
    }

    /**
     * Stores the list reference as given and accepts null, so later changes to the caller's list
     * show through getPlagesHorairesOuverture.
     */
    public void setPlagesHorairesOuverture(List<SoPlagesHorairesOuverture> plagesHorairesOuverture) {
        this.plagesHorairesOuverture = plagesHorairesOuverture;
    }

}
