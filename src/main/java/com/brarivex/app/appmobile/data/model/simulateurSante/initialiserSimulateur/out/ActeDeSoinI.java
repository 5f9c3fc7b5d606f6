/*
 * Describes one care act as returned by simulator initialisation: numeric and module codes, long
 * and short labels, legal mentions, a reimbursed-amount text, a default amount with an editable
 * flag, and two nested descriptors for its category and simulated expense type. It implements
 * Serializable, and so do CategorieDeSoinI and TypeDeDepenseSimuleeI, so a whole act can be
 * serialized with its nested objects. No serialVersionUID is declared, so the JVM derives one from
 * the class shape, and adding or removing fields stops older serialized instances from being read
 * back.
 */
package com.brarivex.app.appmobile.data.model.simulateurSante.initialiserSimulateur.out;

import java.io.Serializable;

public class ActeDeSoinI implements Serializable {
    /**
     * Same int type as DepenseASimulerI.codeActeDeSoin, so the code can be copied into a
     * simulation request without conversion; an unset value reads as 0.
     */
    private int codeActeDeSoin;
    private String codeModule;
    private String libelleLongActeDeSoin;
    private String libelleCourtActeDeSoin;
    private String mentionsLegal;
    /**
     * Kept as text, unlike montantDefault, so nothing here parses it or treats it as a number.
     */
    private String montantRembourseParRegimeObligatoire;
    /**
     * Defaults to false when never set.
     */
    private boolean montantModifiable;
    /**
     * Defaults to 0.0 when never set, so a zero cannot be told apart from an absent amount.
     */
    private double montantDefault;
    /**
     * Both nested fields stay null until their setters are called; callers reading their codes
     * must check for null.
     */
    private CategorieDeSoinI categorieDeSoin;
    private TypeDeDepenseSimuleeI typeDeDepenseSimulee;

    public CategorieDeSoinI getCategorieDeSoin() {
        return categorieDeSoin;
    }

    public int getCodeActeDeSoin() {
        return codeActeDeSoin;
    }

    public String getCodeModule() {
        return codeModule;
    }

    public String getLibelleCourtActeDeSoin() {
        return libelleCourtActeDeSoin;
    }

    public String getLibelleLongActeDeSoin() {
        return libelleLongActeDeSoin;
    }

    public String getMentionsLegal() {
        return mentionsLegal;
    }

    public double getMontantDefault() {
        return montantDefault;
    }

    public String getMontantRembourseParRegimeObligatoire() {
        return montantRembourseParRegimeObligatoire;
    }

    public TypeDeDepenseSimuleeI getTypeDeDepenseSimulee() {
        return typeDeDepenseSimulee;
    }

    public boolean isMontantModifiable() {
        return montantModifiable;
    }

    public void setCategorieDeSoin(CategorieDeSoinI categorieDeSoin) {
        this.categorieDeSoin = categorieDeSoin;
    }

    public void setCodeActeDeSoin(int codeActeDeSoin) {
        this.codeActeDeSoin = codeActeDeSoin;
    }

    public void setCodeModule(String codeModule) {
        this.codeModule = codeModule;
    }

    public void setLibelleCourtActeDeSoin(String libelleCourtActeDeSoin) {
        this.libelleCourtActeDeSoin = libelleCourtActeDeSoin;
    }

    public void setLibelleLongActeDeSoin(String libelleLongActeDeSoin) {
        this.libelleLongActeDeSoin = libelleLongActeDeSoin;
    }

    public void setMentionsLegal(String mentionsLegal) {
        this.mentionsLegal = mentionsLegal;
    }

    public void setMontantDefault(double montantDefault) {
        this.montantDefault = montantDefault;
    }

    public void setMontantModifiable(boolean montantModifiable) {
        this.montantModifiable = montantModifiable;
    }

    public void setMontantRembourseParRegimeObligatoire(String montantRembourseParRegimeObligatoire) {
        this.montantRembourseParRegimeObligatoire = montantRembourseParRegimeObligatoire;
    }

    public void setTypeDeDepenseSimulee(TypeDeDepenseSimuleeI typeDeDepenseSimulee) {
        this.typeDeDepenseSimulee = typeDeDepenseSimulee;
    }
}
