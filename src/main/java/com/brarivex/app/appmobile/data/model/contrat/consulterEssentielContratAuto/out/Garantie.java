/*
 * A guarantee forms a tree: garanties holds sub-guarantees of the same type, so visiting all of
 * them needs recursion until a list is null or empty. Each node carries an id, a subtype, a label,
 * a subscribed flag, a capital, named amounts as Montant pairs and an optional Franchise.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out;

import java.io.Serializable;
import java.util.List;

/**
 * Une garantie ou option auto, avec ses sous-garanties, montants et franchise.
 */
public class Garantie implements Serializable {

    private String identifiant;
    private String soustype;
    private String libelle;
    private boolean estOptionSouscrite;
    private double montantCapital;
    private List<Montant> montants;
    private Franchise franchise;
    private List<Garantie> garanties;

    public String getIdentifiant() {
        return identifiant;
    }

    public String getSoustype() {
        return soustype;
    }

    public String getLibelle() {
        return libelle;
    }

    public boolean isEstOptionSouscrite() {
        return estOptionSouscrite;
    }

    public double getMontantCapital() {
        return montantCapital;
    }

    public List<Montant> getMontants() {
        return montants;
    }

    public Franchise getFranchise() {
        return franchise;
    }

    public List<Garantie> getGaranties() {
        return garanties;
    }
}
