/*
 * Summarises a death-cover contract: the insured person, which guarantees and options are on, the
 * capital and education annuity amounts, and the yearly premium.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratDeces.out;

import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPerteRevenus.out.Assure;

import java.io.Serializable;

/**
 * L'essentiel d'un contrat décès.
 */
public class EssentielContratDeces implements Serializable {

    /**
     * Reuses the Assure class from the loss-of-income model. That class implements Serializable,
     * which serializing this object needs; otherwise writing it would throw
     * NotSerializableException.
     */
    private Assure assure;
    private boolean indicateurLoiMadelin;
    private boolean garantieDecesInvalidite;
    /**
     * Each amount is a primitive double kept next to its flag. An unset amount reads 0.0, and
     * nothing here keeps it at zero when the matching flag is false.
     */
    private double montantCapital;
    private boolean garantieRenteEducation;
    private double montantRenteEducation;
    private boolean optionRevalorisation;
    private boolean optionDoublementCapital;
    private double montantCotisationAnnuelle;

    public Assure getAssure() {
        return assure;
    }

    public boolean isIndicateurLoiMadelin() {
        return indicateurLoiMadelin;
    }

    public boolean isGarantieDecesInvalidite() {
        return garantieDecesInvalidite;
    }

    public double getMontantCapital() {
        return montantCapital;
    }

    public boolean isGarantieRenteEducation() {
        return garantieRenteEducation;
    }

    public double getMontantRenteEducation() {
        return montantRenteEducation;
    }

    public boolean isOptionRevalorisation() {
        return optionRevalorisation;
    }

    public boolean isOptionDoublementCapital() {
        return optionDoublementCapital;
    }

    public double getMontantCotisationAnnuelle() {
        return montantCotisationAnnuelle;
    }
}
