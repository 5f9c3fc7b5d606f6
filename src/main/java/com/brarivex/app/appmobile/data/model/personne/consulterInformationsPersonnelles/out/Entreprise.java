/*
 * Holds nine read-only fields: seven strings, a listeCategoriesJuridique list of strings, and a
 * Mandataire that carries its own MoyensCommunication.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only getters are declared and no constructor takes values, so an instance made with new in Java
 * keeps every field null. Each getter returns the stored reference, so changing the ArrayList from
 * getListeCategoriesJuridique changes this object.
 */
public class Entreprise implements Serializable {
    private String activiteEntreprise;
    private String dateCreation;
    private String libelleCategorieJuridique;
    private ArrayList<String> listeCategoriesJuridique;
    private Mandataire mandataire;
    private String numeroRNA;
    private String numeroSIRENentreprise;
    private String origine;
    private String raisonSocialeEntreprise;

    public String getActiviteEntreprise() {
        return activiteEntreprise;
    }

    public String getDateCreation() {
        return dateCreation;
    }

    public String getLibelleCategorieJuridique() {
        return libelleCategorieJuridique;
    }

    public ArrayList<String> getListeCategoriesJuridique() {
        return listeCategoriesJuridique;
    }

    public Mandataire getMandataire() {
        return mandataire;
    }

    public String getNumeroRNA() {
        return numeroRNA;
    }

    public String getNumeroSIRENentreprise() {
        return numeroSIRENentreprise;
    }

    public String getOrigine() {
        return origine;
    }

    public String getRaisonSocialeEntreprise() {
        return raisonSocialeEntreprise;
    }
}
