/*
 * Describes one guarantee entry through read-only accessors. It reuses Franchise and Montant from
 * the auto-contract model and nests child Garantie objects, so entries form a tree. No setters
 * exist, so fields get values only by means outside these methods, such as deserialization.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out;

import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.Franchise;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.Montant;

import java.io.Serializable;
import java.util.ArrayList;

public class Garantie implements Serializable {
    private String identifiant;
    private boolean estOptionSouscrite;
    private String libelle;
    private Franchise franchise;
    private double montantCapital;
    private String soustype;
    private ArrayList<Montant> montants;
    /**
     * Children of this entry. The code sets no depth limit and the list may be null, so walkers
     * must check before iterating.
     */
    private ArrayList<Garantie> garanties;

    public Franchise getFranchise() {
        return franchise;
    }

    public ArrayList<Garantie> getGaranties() {
        return garanties;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public String getLibelle() {
        return libelle;
    }

    public double getMontantCapital() {
        return montantCapital;
    }

    public ArrayList<Montant> getMontants() {
        return montants;
    }

    public String getSoustype() {
        return soustype;
    }

    public boolean isEstOptionSouscrite() {
        return estOptionSouscrite;
    }
}
