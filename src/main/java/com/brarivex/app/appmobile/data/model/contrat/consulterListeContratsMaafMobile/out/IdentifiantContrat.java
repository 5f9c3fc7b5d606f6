/*
 * Identifies a contract or beneficiary by order number, branch, product, technical product,
 * formula, key letter, risk object and a list of years, with value-based equality and hashing.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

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

    /** Two identifiers are equal when they name the same contract (screens compare them with equals). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and is false for null, so equals(null) returns false.
        if (!(o instanceof IdentifiantContrat)) return false;
        IdentifiantContrat that = (IdentifiantContrat) o;
        // Every field must match, exercices included: two identifiers with the same order number
        // but lists ["A"] and ["A", "B"] differ. Objects.equals treats two nulls as equal, and
        // List.equals compares element by element in order, so ["A", "B"] and ["B", "A"] differ.
        return Objects.equals(numeroOrdre, that.numeroOrdre) && Objects.equals(brancheContrat, that.brancheContrat)
                && Objects.equals(produitContrat, that.produitContrat) && Objects.equals(produitTechnique, that.produitTechnique)
                && Objects.equals(formuleContrat, that.formuleContrat) && Objects.equals(lettreCle, that.lettreCle)
                && Objects.equals(objetDeRisque, that.objetDeRisque) && Objects.equals(exercices, that.exercices);
    }

    @Override
    public int hashCode() {
        // Built from the same eight fields as equals, so equal objects get equal hashes. If the
        // list in exercices changes while the object sits in a HashMap or HashSet, its hash moves
        // and lookups miss it.
        return Objects.hash(numeroOrdre, brancheContrat, produitContrat, produitTechnique, formuleContrat, lettreCle, objetDeRisque, exercices);
    }
}
