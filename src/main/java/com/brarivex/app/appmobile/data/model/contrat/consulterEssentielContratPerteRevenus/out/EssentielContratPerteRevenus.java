/*
 * Carries one record of contract values in private fields with getters only: a nested Assure
 * object, boolean flags, double amounts and text durations. There is no constructor or setter, so
 * the fields can be filled only by reflection-based mapping or by code inside the class. Until
 * then, booleans read false, doubles 0.0 and references null.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPerteRevenus.out;

public class EssentielContratPerteRevenus {
    /**
     * getAssure returns this reference as it is, so callers share the instance and must handle
     * null when it was never filled.
     */
    private Assure assure;
    private boolean indicateurLoiMadelin	;

    private double montantIndemniteJournaliere	;
    private double montantCotisationAnnuelle	;

    /**
     * Durations are kept as free text, not numbers, so any arithmetic on them needs parsing by the
     * caller.
     */
    private String dureeFranchiseAccident	;
    private String dureeFranchiseMaladie	;
    private String dureeIndemnisation	;

    private String professionAssure	;
    private boolean presenceGarRenteInvalidite	;

    private boolean optionDemiIndemnite;
    private boolean optionDemiIndemnitePremiereAnnee;
    private boolean optionDemiIndemniteReprisePartielle;
    private boolean optionIJRelais;
    /**
     * Because these amounts are primitive doubles, a missing value cannot be told apart from a
     * real 0.0.
     */
    private double montantIJRelaisAnneeN;
    private double montantRenteAnneeN;

    public Assure getAssure() {
        return assure;
    }

    public String getDureeFranchiseAccident() {
        return dureeFranchiseAccident;
    }

    public String getDureeFranchiseMaladie() {
        return dureeFranchiseMaladie;
    }

    public String getDureeIndemnisation() {
        return dureeIndemnisation;
    }

    public double getMontantCotisationAnnuelle() {
        return montantCotisationAnnuelle;
    }

    public double getMontantIJRelaisAnneeN() {
        return montantIJRelaisAnneeN;
    }

    public double getMontantIndemniteJournaliere() {
        return montantIndemniteJournaliere;
    }

    public double getMontantRenteAnneeN() {
        return montantRenteAnneeN;
    }

    public String getProfessionAssure() {
        return professionAssure;
    }

    public boolean isIndicateurLoiMadelin() {
        return indicateurLoiMadelin;
    }

    public boolean isOptionDemiIndemnite() {
        return optionDemiIndemnite;
    }

    public boolean isOptionDemiIndemnitePremiereAnnee() {
        return optionDemiIndemnitePremiereAnnee;
    }

    public boolean isOptionDemiIndemniteReprisePartielle() {
        return optionDemiIndemniteReprisePartielle;
    }

    public boolean isOptionIJRelais() {
        return optionIJRelais;
    }

    public boolean isPresenceGarRenteInvalidite() {
        return presenceGarRenteInvalidite;
    }
}
