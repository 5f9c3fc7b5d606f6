/*
 * Carries the key figures of a credit contract: the loan's amounts, rate, duration and end date,
 * the lender's contact details, and the borrower and optional co-borrower with their insurance. It
 * offers getters only and never assigns a field itself, so anything not filled reads as null or
 * false.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratCredit.out;

import java.util.Date;

/**
 * L'essentiel d'un contrat crédit.
 */
public class EssentielContratCredit {

    private String numeroContrat;
    /**
     * The rate and the amounts are kept as String, not numbers, so any arithmetic or comparison
     * needs parsing first; only dateFinPret has a typed value.
     */
    private String taeg;
    private String montantEmprunte;
    private String dureePret;
    private String montantEcheance;
    private Date dateFinPret;
    private String capitalRestant;
    private String mentionsTelephone;
    private String telOrganismeCredit;
    private String nomPrenomEmprunteur;
    private String natureAssurance;
    /**
     * Nothing here ties this flag to the two co-borrower fields below, so check it before showing
     * them.
     */
    private boolean indCoEmprunteur;
    private String nomPrenomCoEmprunteur;
    private String natureAssuranceCoEmprunteur;

    public String getNumeroContrat() {
        return numeroContrat;
    }

    public String getTaeg() {
        return taeg;
    }

    public String getMontantEmprunte() {
        return montantEmprunte;
    }

    public String getDureePret() {
        return dureePret;
    }

    public String getMontantEcheance() {
        return montantEcheance;
    }

    public Date getDateFinPret() {
        return dateFinPret;
    }

    public String getCapitalRestant() {
        return capitalRestant;
    }

    public String getMentionsTelephone() {
        return mentionsTelephone;
    }

    public String getTelOrganismeCredit() {
        return telOrganismeCredit;
    }

    public String getNomPrenomEmprunteur() {
        return nomPrenomEmprunteur;
    }

    public String getNatureAssurance() {
        return natureAssurance;
    }

    public boolean isIndCoEmprunteur() {
        return indCoEmprunteur;
    }

    public String getNomPrenomCoEmprunteur() {
        return nomPrenomCoEmprunteur;
    }

    public String getNatureAssuranceCoEmprunteur() {
        return natureAssuranceCoEmprunteur;
    }
}
