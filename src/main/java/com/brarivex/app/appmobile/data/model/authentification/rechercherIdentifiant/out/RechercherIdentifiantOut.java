/*
 * Collects the result of an identifier search: two identifier strings, a collaborateur flag, a
 * MoyensCom holder, two status strings and a Date. It implements Serializable, so every object it
 * reaches, including the elements of the MoyensCom list, must also be serializable for an instance
 * to serialize. Because no serialVersionUID is declared, Java derives one from the shape of the
 * class, and changing the fields changes that value.
 */
package com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out;

import java.io.Serializable;
import java.util.Date;

public class RechercherIdentifiantOut implements Serializable {
    private String identifiantTechnique;
    private boolean collaborateur;
    private String identifiantPersonneSI;
    private MoyensCom moyensCom;

    private String statutOTP;
    /**
     * Kept as the same Date reference that was passed in; because Date is mutable, any later
     * change the caller makes to that instance shows up through the getter.
     */
    private Date dateDeblocageDemandeOTP;
    private String statut;



    public Date getDateDeblocageDemandeOTP() {
        return dateDeblocageDemandeOTP;
    }


    public String getIdentifiantPersonneSI() {
        return identifiantPersonneSI;
    }

    public String getIdentifiantTechnique() {
        return identifiantTechnique;
    }

    public MoyensCom getMoyensCom() {
        return moyensCom;
    }

    public String getStatut() {
        return statut;
    }

    public String getStatutOTP() {
        return statutOTP;
    }

    public boolean isCollaborateur() {
        return collaborateur;
    }

    public void setCollaborateur(boolean collaborateur) {
        this.collaborateur = collaborateur;
    }

    public void setDateDeblocageDemandeOTP(Date dateDeblocageDemandeDTP) {
        this.dateDeblocageDemandeOTP = dateDeblocageDemandeDTP;
    }

    public void setIdentifiantPersonneSI(String identifiantPersonneSI) {
        this.identifiantPersonneSI = identifiantPersonneSI;
    }

    public void setIdentifiantTechnique(String identifiantTechnique) {
        this.identifiantTechnique = identifiantTechnique;
    }

    public void setMoyensCom(MoyensCom moyensCom) {
        this.moyensCom = moyensCom;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public void setStatutOTP(String statutOTP) {
        this.statutOTP = statutOTP;
    }
}
