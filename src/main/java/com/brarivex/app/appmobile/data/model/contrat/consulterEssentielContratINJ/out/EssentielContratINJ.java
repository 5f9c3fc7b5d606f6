/*
 * Read-only data holder that gathers a person's identity fields, several amounts, two whole-number
 * deductible values and two presence flags into one object. It has a no-argument constructor and
 * getters only, so nothing in the class assigns a field. Until a field is filled from outside by
 * reflection it holds the Java default: null, 0, 0.0 or false.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratINJ.out;

public class EssentielContratINJ {


    // Informations personnelles
    // Assuré
    private String prenomAssure;
    private String nomAssure;
    private String sexeAssure;
    /**
     * The birth date is kept as a String rather than a Date, so no parsing or format check happens
     * in this class.
     */
    private String dateNaissanceAssure;
    private String professionAssure;
    // Informations personnelles

    // Informations garanties
    // Informations financières
    private double montantCotisation;
    private double montantIndemnisation;
    /**
     * This duration is a String, not a number, so callers must parse it before doing any
     * arithmetic with it.
     */
    private String dureeIndemnisation;
    // Informations financières

    // Niveau garantie Incapacité temporaire
    private boolean presenceGarantieIJ;
    /**
     * These are ints, unlike the double amounts above, and an unset value reads 0, which looks the
     * same as an explicit zero.
     */
    private int franchiseAccident;
    private int franchiseMaladie;
    // Niveau garantie Incapacité temporaire

    // Niveau garantie invalidité
    private boolean presenceGarantieRenteInv;
    // Niveau garantie invalidité
    // Informations garanties


    public EssentielContratINJ() {
    }

    public String getDateNaissanceAssure() {
        return dateNaissanceAssure;
    }

    public String getDureeIndemnisation() {
        return dureeIndemnisation;
    }

    public int getFranchiseAccident() {
        return franchiseAccident;
    }

    public int getFranchiseMaladie() {
        return franchiseMaladie;
    }

    public double getMontantCotisation() {
        return montantCotisation;
    }

    public double getMontantIndemnisation() {
        return montantIndemnisation;
    }

    public String getNomAssure() {
        return nomAssure;
    }

    public String getPrenomAssure() {
        return prenomAssure;
    }

    public String getProfessionAssure() {
        return professionAssure;
    }

    public String getSexeAssure() {
        return sexeAssure;
    }

    public boolean isPresenceGarantieIJ() {
        return presenceGarantieIJ;
    }

    public boolean isPresenceGarantieRenteInv() {
        return presenceGarantieRenteInv;
    }


}
