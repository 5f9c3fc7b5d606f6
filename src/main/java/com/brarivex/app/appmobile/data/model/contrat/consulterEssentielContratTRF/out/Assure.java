/*
 * One insured person of the family contract, with a typed birth date. It does not implement
 * Serializable, unlike the provident Assure.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratTRF.out;

import java.util.Date;

/**
 * Une personne assurée d'un contrat tranquillité famille.
 */
public class Assure {

    private String nom;
    private String prenom;
    private Date dateNaissance;

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public Date getDateNaissance() {
        return dateNaissance;
    }
}
