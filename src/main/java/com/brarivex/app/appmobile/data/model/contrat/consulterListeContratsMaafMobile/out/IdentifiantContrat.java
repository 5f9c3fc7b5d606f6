package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;
import java.util.List;

/**
 * L'identifiant d'un contrat (ou d'un bénéficiaire) et ses exercices.
 */
public class IdentifiantContrat implements Serializable {

    private String numeroOrdre;
    private String brancheContrat;
    private String produitContrat;
    private String produitTechnique;
    private String formuleContrat;
    private String lettreCle;
    private String objetDeRisque;
    private List<String> exercices;

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public String getBrancheContrat() {
        return brancheContrat;
    }

    public String getProduitContrat() {
        return produitContrat;
    }

    public String getProduitTechnique() {
        return produitTechnique;
    }

    public String getFormuleContrat() {
        return formuleContrat;
    }

    public String getLettreCle() {
        return lettreCle;
    }

    public String getObjetDeRisque() {
        return objetDeRisque;
    }

    public List<String> getExercices() {
        return exercices;
    }
}
