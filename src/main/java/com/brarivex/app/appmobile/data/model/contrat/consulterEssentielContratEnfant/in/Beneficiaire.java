/*
 * Request-side entry naming one child's contract by order number, situation number and year.
 * Unlike the response classes it has setters, so the caller fills it before sending.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.in;

/**
 * Un enfant de la demande : son contrat, sa situation et l'exercice.
 */
public class Beneficiaire {

    private String numeroOrdre;
    private String numeroSituation;
    /**
     * An int year: left unset it stays 0.
     */
    private int exercice;

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }

    public String getNumeroSituation() {
        return numeroSituation;
    }

    public void setNumeroSituation(String numeroSituation) {
        this.numeroSituation = numeroSituation;
    }

    public int getExercice() {
        return exercice;
    }

    public void setExercice(int exercice) {
        this.exercice = exercice;
    }
}
