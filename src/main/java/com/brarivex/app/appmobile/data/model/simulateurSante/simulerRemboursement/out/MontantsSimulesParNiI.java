/*
 * Holds one entry of a simulation result list: a legal-mentions string, three double amounts, a
 * level label and an int level value. It is filled only through setters with direct assignment.
 * Any field left unset keeps the Java default: null for the strings, 0.0 for the doubles and 0 for
 * the int.
 */
package com.brarivex.app.appmobile.data.model.simulateurSante.simulerRemboursement.out;

public class MontantsSimulesParNiI {

    /**
     * This is null until set, so a caller that displays it directly must handle the missing text.
     */
    private String mentionsLegal;
    /**
     * The daily amount and the maximum amount below are stored independently, and nothing here
     * checks that one stays within the other.
     */
    private double montantDuRemboursementComplementaireJournalier;
    private double montantDuRemboursementComplementaireMaximum;
    /**
     * This is a primitive double, so a value that was never set reads 0.0, the same as a computed
     * zero.
     */
    private double montantRestantACharge;
    private String niveauLibelle;
    /**
     * This is a primitive int, so it reads 0 when never set, and 0 is not distinguishable from a
     * real level value.
     */
    private int niveauPousse;

    public String getMentionsLegal() {
        return mentionsLegal;
    }

    public double getMontantDuRemboursementComplementaireJournalier() {
        return montantDuRemboursementComplementaireJournalier;
    }

    public double getMontantDuRemboursementComplementaireMaximum() {
        return montantDuRemboursementComplementaireMaximum;
    }

    public double getMontantRestantACharge() {
        return montantRestantACharge;
    }

    public String getNiveauLibelle() {
        return niveauLibelle;
    }

    public int getNiveauPousse() {
        return niveauPousse;
    }

    public void setMentionsLegal(String mentionsLegal) {
        this.mentionsLegal = mentionsLegal;
    }

    public void setMontantDuRemboursementComplementaireJournalier(double montantDuRemboursementComplementaireJournalier) {
        this.montantDuRemboursementComplementaireJournalier = montantDuRemboursementComplementaireJournalier;
    }

    public void setMontantDuRemboursementComplementaireMaximum(double montantDuRemboursementComplementaireMaximum) {
        this.montantDuRemboursementComplementaireMaximum = montantDuRemboursementComplementaireMaximum;
    }

    public void setMontantRestantACharge(double montantRestantACharge) {
        this.montantRestantACharge = montantRestantACharge;
    }

    public void setNiveauLibelle(String niveauLibelle) {
        this.niveauLibelle = niveauLibelle;
    }

    public void setNiveauPousse(int niveauPousse) {
        this.niveauPousse = niveauPousse;
    }
}
