package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in;

/** Le bénéficiaire de l'attestation */
public abstract class Beneficiaire {

    /** La civilité du bénéficiaire */
    private String civiliteBeneficiaire;
    /** L'identifiant contrat */
    private IdentifiantContrat identifiantContrat;
    /** Le nom du bénéficiaire */
    private String nomBeneficiaire;
    /** Le prénom du bénéficiaire */
    private String prenomBeneficiaire;

    /**
     * Récupérer la civilité du bénéficiaire.
     *
     * @return la civilité du bénéficiaire
     */
    public String getCiviliteBeneficiaire() {
        // Subclasses add no fields, so every beneficiary type carries exactly these four values;
        // the abstract type makes callers pick one of them.
        return civiliteBeneficiaire;
    }

    /**
     * Récupérer l'identifiant contrat.
     *
     * @return l'identifiant contrat
     */
    public IdentifiantContrat getIdentifiantContrat() {
        // Separate from the identifiantContrat of DemandeAttestation; setting one never sets the
        // other.
        return identifiantContrat;
    }

    /**
     * Récupérer le nom du bénéficiaire.
     *
     * @return le nom du bénéficiaire
     */
    public String getNomBeneficiaire() {
        return nomBeneficiaire;
    }

    /**
     * Récupérer le prénom du bénéficiaire.
     *
     * @return le prénom du bénéficiaire
     */
    public String getPrenomBeneficiaire() {
        return prenomBeneficiaire;
    }

    /**
     * Définir la civilité du bénéficiaire.
     *
     * @param civiliteBeneficiaire La civilité du bénéficiaire.
     */
    public void setCiviliteBeneficiaire(String civiliteBeneficiaire) {
        // Civility, last name and first name are stored as given, with no check for null or empty.
        this.civiliteBeneficiaire = civiliteBeneficiaire;
    }

    /**
     * Définir l'identifiant contrat.
     *
     * @param identifiantContrat L'identifiant contrat.
     */
    public void setIdentifiantContrat(IdentifiantContrat identifiantContrat) {
        // Stores the instance by reference, so later edits to it show here.
        this.identifiantContrat = identifiantContrat;
    }

    /**
     * Définir le nom du bénéficiaire.
     *
     * @param nomBeneficiaire Le nom du bénéficiaire.
     */
    public void setNomBeneficiaire(String nomBeneficiaire) {
        this.nomBeneficiaire = nomBeneficiaire;
    }

    /**
     * Définir le prénom du bénéficiaire.
     *
     * @param prenomBeneficiaire Le prénom du bénéficiaire.
     */
    public void setPrenomBeneficiaire(String prenomBeneficiaire) {
        this.prenomBeneficiaire = prenomBeneficiaire;
    }
}
