/*
 * Mutable holder for a contract summary: codes and labels, an annual amount, a year, a validity
 * period, a main insured party, a list of co-insured parties and a housing object. Assure comes
 * from the PerteRevenus output package, so changing that class changes this model too. Each field
 * has a plain getter and setter that store and return references unchanged, with no copy or
 * validation.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratJeune.out;

import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPerteRevenus.out.Assure;

import java.util.Date;
import java.util.List;

public class EssentielContratJeune {

    private String codeProduit;
    private String typeFormule;
    private String libelleFormule;
    /**
     * This is a String, while EssentielContratMHO holds its field of the same name as a double, so
     * it must be parsed before any arithmetic.
     */
    private String montantFranchise;

    private double cotisationAnnuelleTTC;
    private int exercice;
    /**
     * java.util.Date is mutable, and the setter and getter share the stored instance, so changing
     * that Date elsewhere also changes this object's period.
     */
    private Date dateDebutEffet;
    private Date dateFinEffet;
    /**
     * The list reference itself is kept, so adding or removing items through the getter's result
     * alters this object; the field is null until set, not an empty list.
     */
    private List<Assure> listeColocataires;
    private Assure assurePrincipal;
    private Logement logement;

    public EssentielContratJeune() {
    }

    public Assure getAssurePrincipal() {
        return assurePrincipal;
    }

    public String getCodeProduit() {
        return codeProduit;
    }

    public double getCotisationAnnuelleTTC() {
        return cotisationAnnuelleTTC;
    }

    public Date getDateDebutEffet() {
        return dateDebutEffet;
    }

    public Date getDateFinEffet() {
        return dateFinEffet;
    }

    public int getExercice() {
        return exercice;
    }

    public String getLibelleFormule() {
        return libelleFormule;
    }

    public List<Assure> getListeColocataires() {
        return listeColocataires;
    }

    public Logement getLogement() {
        return logement;
    }

    public String getMontantFranchise() {
        return montantFranchise;
    }

    public String getTypeFormule() {
        return typeFormule;
    }

    public void setAssurePrincipal(Assure assurePrincipal) {
        this.assurePrincipal = assurePrincipal;
    }

    public void setCodeProduit(String codeProduit) {
        this.codeProduit = codeProduit;
    }

    public void setCotisationAnnuelleTTC(double cotisationAnnuelleTTC) {
        this.cotisationAnnuelleTTC = cotisationAnnuelleTTC;
    }

    public void setDateDebutEffet(Date dateDebutEffet) {
        this.dateDebutEffet = dateDebutEffet;
    }

    public void setDateFinEffet(Date dateFinEffet) {
        this.dateFinEffet = dateFinEffet;
    }

    public void setExercice(int exercice) {
        this.exercice = exercice;
    }

    public void setLibelleFormule(String libelleFormule) {
        this.libelleFormule = libelleFormule;
    }

    public void setListeColocataires(List<Assure> listeColocataires) {
        this.listeColocataires = listeColocataires;
    }

    public void setLogement(Logement logement) {
        this.logement = logement;
    }

    public void setMontantFranchise(String montantFranchise) {
        this.montantFranchise = montantFranchise;
    }

    public void setTypeFormule(String typeFormule) {
        this.typeFormule = typeFormule;
    }
}
