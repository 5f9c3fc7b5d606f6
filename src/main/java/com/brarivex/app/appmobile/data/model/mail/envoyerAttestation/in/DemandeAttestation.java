package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in;

/**
 * Attestation request: who, which contract, which period and how to send it. Fields are null until
 * set, and nothing here checks which ones are filled in.
 */
public class DemandeAttestation {

    /** L'adresse du contact */
    private com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.Adresse adresse;
    /** Si l'attestation concerne l'année civile */
    private Boolean anneeCivile;
    /** Le bénéficiaire de l'attestation */
    private Beneficiaire beneficiaire;
    /** Le commentaire de la demande d'attestation */
    private String commentaire;
    /** Le contact pour l'attestation, présent que quand c'est une attestation de carte grise */
    private com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.Contact contact;
    /** La date de début de la période */
    private String dateDebutPeriode;
    /** La date de fin de la période */
    private String dateFinPeriode;
    /** L'email du client */
    private String emailClient;
    /** L'exercice pour l'attestation */
    private String exercice;
    /** L'identifiant contrat */
    private IdentifiantContrat identifiantContrat;
    /** Le mode d'envoi de l'attestation */
    private String modeEnvoi;
    /** Le numéro du client */
    private String numeroClient;
    /** Le type de l'attestation */
    private String typeAttestation;

    /**
     * Récupérer l'adresse du contact.
     *
     * @return l'adresse du contact
     */
    public Adresse getAdresse() {
        // The field is declared with its full name, but with no imports it is the same Adresse
        // class from this package that the getter and setter use.
        return adresse;
    }

    /**
     * Récupérer si l'attestation concerne l'année civile.
     *
     * @return si l'attestation concerne l'année civile
     */
    public Boolean getAnneeCivile() {
        // A Boolean, not a boolean, so null means not given; unboxing a null value into a boolean
        // throws NullPointerException.
        return anneeCivile;
    }

    /**
     * Récupérer le bénéficiaire de l'attestation.
     *
     * @return le bénéficiaire de l'attestation
     */
    public Beneficiaire getBeneficiaire() {
        // Holds one of the Beneficiaire subclasses, since Beneficiaire itself is abstract.
        return beneficiaire;
    }

    /**
     * Récupérer le commentaire de la demande d'attestation.
     *
     * @return le commentaire de la demande d'attestation
     */
    public String getCommentaire() {
        return commentaire;
    }

    /**
     * Récupérer le contact pour l'attestation, présent que quand c'est une attestation de
     * carte grise.
     *
     * @return le contact pour l'attestation, présent que quand c'est une attestation de carte grise
     */
    public Contact getContact() {
        // The date accessors of Contact copy the Date and throw on null, so make sure the date is
        // set before reading it.
        return contact;
    }

    /**
     * Récupérer la date de début de la période.
     *
     * @return la date de début de la période
     */
    public String getDateDebutPeriode() {
        // Start and end dates are strings; no format is checked and nothing ensures the start is
        // before the end.
        return dateDebutPeriode;
    }

    /**
     * Récupérer la date de fin de la période.
     *
     * @return la date de fin de la période
     */
    public String getDateFinPeriode() {
        return dateFinPeriode;
    }

    /**
     * Récupérer l'email du client.
     *
     * @return l'email du client
     */
    public String getEmailClient() {
        return emailClient;
    }

    /**
     * Récupérer l'exercice pour l'attestation.
     *
     * @return l'exercice pour l'attestation
     */
    public String getExercice() {
        // The exercise is kept as text, separate from the period dates; nothing links the two
        // here.
        return exercice;
    }

    /**
     * Récupérer l'identifiant contrat.
     *
     * @return l'identifiant contrat
     */
    public IdentifiantContrat getIdentifiantContrat() {
        // This contract id is independent of the one inside the beneficiary; each must be set on
        // its own if both are used.
        return identifiantContrat;
    }

    /**
     * Récupérer le mode d'envoi de l'attestation.
     *
     * @return le mode d'envoi de l'attestation
     */
    public String getModeEnvoi() {
        // Send mode and attestation type are free strings with no fixed set of values here.
        return modeEnvoi;
    }

    /**
     * Récupérer le numéro du client.
     *
     * @return le numéro du client
     */
    public String getNumeroClient() {
        return numeroClient;
    }

    /**
     * Récupérer le type de l'attestation.
     *
     * @return le type de l'attestation
     */
    public String getTypeAttestation() {
        return typeAttestation;
    }

    /**
     * Définir l'adresse du contact.
     *
     * @param adresse L'adresse du contact
     */
    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    /**
     * Définir si l'attestation concerne l'année civile.
     *
     * @param anneeCivile Si l'attestation concerne l'année civile
     */
    public void setAnneeCivile(Boolean anneeCivile) {
        this.anneeCivile = anneeCivile;
    }

    /**
     * Définir le bénéficiaire de l'attestation.
     *
     * @param beneficiaire Le bénéficiaire de l'attestation
     */
    public void setBeneficiaire(Beneficiaire beneficiaire) {
        // Stored by reference; later changes to the beneficiary object show in this request.
        this.beneficiaire = beneficiaire;
    }

    /**
     * Définir le commentaire de la demande d'attestation.
     *
     * @param commentaire Le commentaire de la demande d'attestation
     */
    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    /**
     * Définir le contact pour l'attestation, présent que quand c'est une attestation de
     * carte grise.
     *
     * @param contact Le contact pour l'attestation, présent que quand c'est une attestation de
     *     carte grise
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Définir la date de début de la période.
     *
     * @param dateDebutPeriode La date de début de la période
     */
    public void setDateDebutPeriode(String dateDebutPeriode) {
        this.dateDebutPeriode = dateDebutPeriode;
    }

    /**
     * Définir la date de fin de la période.
     *
     * @param dateFinPeriode La date de fin de la période
     */
    public void setDateFinPeriode(String dateFinPeriode) {
        this.dateFinPeriode = dateFinPeriode;
    }

    /**
     * Définir l'email du client.
     *
     * @param emailClient L'email du client
     */
    public void setEmailClient(String emailClient) {
        this.emailClient = emailClient;
    }

    /**
     * Définir l'exercice pour l'attestation.
     *
     * @param exercice L'exercice pour l'attestation
     */
    public void setExercice(String exercice) {
        this.exercice = exercice;
    }

    /**
     * Définir l'identifiant contrat.
     *
     * @param identifiantContrat L'identifiant contrat
     */
    public void setIdentifiantContrat(IdentifiantContrat identifiantContrat) {
        this.identifiantContrat = identifiantContrat;
    }

    /**
     * Définir le mode d'envoi de l'attestation.
     *
     * @param modeEnvoi Le mode d'envoi de l'attestation
     */
    public void setModeEnvoi(String modeEnvoi) {
        this.modeEnvoi = modeEnvoi;
    }

    /**
     * Définir le numéro du client.
     *
     * @param numeroClient Le numéro du client
     */
    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    /**
     * Définir le type de l'attestation.
     *
     * @param typeAttestation Le type de l'attestation
     */
    public void setTypeAttestation(String typeAttestation) {
        this.typeAttestation = typeAttestation;
    }
}
