/*
 * Holds civiliteMandataire, nomMandataire and prenomMandataire as plain strings, plus a
 * MoyensCommunication for mail and phone details. Entreprise points to one through its mandataire
 * field.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;

public class Mandataire implements Serializable {
    private String               civiliteMandataire;
    /**
     * moyensCommunication stays null until set and is stored and returned by reference, so edits
     * to the object from getMoyensCommunication show up here too.
     */
    private MoyensCommunication  moyensCommunication;
    private String               nomMandataire;
    private String               prenomMandataire;

    public String getCiviliteMandataire() {
        return civiliteMandataire;
    }

    public MoyensCommunication getMoyensCommunication() {
        return moyensCommunication;
    }

    public String getNomMandataire() {
        return nomMandataire;
    }

    public String getPrenomMandataire() {
        return prenomMandataire;
    }

    public void setCiviliteMandataire(String civiliteMandataire) {
        this.civiliteMandataire = civiliteMandataire;
    }

    public void setMoyensCommunication(MoyensCommunication moyensCommunication) {
        this.moyensCommunication = moyensCommunication;
    }

    public void setNomMandataire(String nomMandataire) {
        this.nomMandataire = nomMandataire;
    }

    public void setPrenomMandataire(String prenomMandataire) {
        this.prenomMandataire = prenomMandataire;
    }
}
