/*
 * A read-only, serializable summary of a personal accident contract. It holds the insured person,
 * a Madelin-law flag, three covers (death, permanent and temporary incapacity) each given as a
 * flag with its amount, and the yearly premium. There are no setters, so the values are only those
 * read in.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAccident.out;

import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPerteRevenus.out.Assure;

import java.io.Serializable;

/**
 * L'essentiel d'un contrat individuelle accident.
 */
public class EssentielContratAccident implements Serializable {

    private Assure assure;
    private boolean indicateurLoiMadelin;
    /**
     * Each cover flag pairs with the amount on the next line. A primitive double is 0.0 when never
     * filled, so the flag, not the amount, tells whether the cover is taken.
     */
    private boolean garantieDeces;
    private double montantCapitalDeces;
    private boolean garantieIncapacitePermanente;
    private double montantPensionIncapacitePermanente;
    private boolean garantieIncapaciteTemporaire;
    private double montantIndemniteJournaliere;
    /**
     * The yearly premium, as a double with no currency or rounding applied here.
     */
    private double montantCotisationAnnuelle;

    public Assure getAssure() {
        return assure;
    }

    public boolean isIndicateurLoiMadelin() {
        return indicateurLoiMadelin;
    }

    public boolean isGarantieDeces() {
        return garantieDeces;
    }

    public double getMontantCapitalDeces() {
        return montantCapitalDeces;
    }

    public boolean isGarantieIncapacitePermanente() {
        return garantieIncapacitePermanente;
    }

    public double getMontantPensionIncapacitePermanente() {
        return montantPensionIncapacitePermanente;
    }

    public boolean isGarantieIncapaciteTemporaire() {
        return garantieIncapaciteTemporaire;
    }

    public double getMontantIndemniteJournaliere() {
        return montantIndemniteJournaliere;
    }

    public double getMontantCotisationAnnuelle() {
        return montantCotisationAnnuelle;
    }
}
