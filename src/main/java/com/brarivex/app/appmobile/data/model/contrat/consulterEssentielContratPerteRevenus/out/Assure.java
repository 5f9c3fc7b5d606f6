/*
 * Insured person of a provident contract, also reused by the death-cover summary. The birth date
 * is a String, unlike the Date in the family-contract Assure, so callers parse it themselves.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPerteRevenus.out;

import java.io.Serializable;

/**
 * La personne assurée d'un contrat de prévoyance.
 */
public class Assure implements Serializable {

    private String nom;
    private String prenom;
    private String codeSexe;
    private String dateNaissance;

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getCodeSexe() {
        return codeSexe;
    }

    public String getDateNaissance() {
        return dateNaissance;
    }
}
