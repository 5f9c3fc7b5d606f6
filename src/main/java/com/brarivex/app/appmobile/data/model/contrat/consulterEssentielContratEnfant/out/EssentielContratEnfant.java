/*
 * Gathers the school-contract answer: the covered children, a total amount, several ready-made
 * texts and two identifiers stored as plain strings.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.out;

import java.io.Serializable;
import java.util.List;

/**
 * L'essentiel des contrats scolaires du client.
 */
public class EssentielContratEnfant implements Serializable {

    /**
     * The unqualified Beneficiaire resolves to the class in this same out package, not to the
     * request-side one in the in package.
     */
    private List<Beneficiaire> beneficiaires;
    /**
     * Primitive double: when absent from the data it reads 0.0.
     */
    private double montant;
    private String phraseRenouvellement;
    private String libelleIntroduction;
    private String libelleIndispoGED;
    private String idIxveLia;
    private String idIxveLiaPrecedent;

    public List<Beneficiaire> getBeneficiaires() {
        return beneficiaires;
    }

    public double getMontant() {
        return montant;
    }

    public String getPhraseRenouvellement() {
        return phraseRenouvellement;
    }

    public String getLibelleIntroduction() {
        return libelleIntroduction;
    }

    public String getLibelleIndispoGED() {
        return libelleIndispoGED;
    }

    public String getIdIxveLia() {
        return idIxveLia;
    }

    public String getIdIxveLiaPrecedent() {
        return idIxveLiaPrecedent;
    }
}
