/*
 * Groups one contract record out of its sibling types: a SituationExercice, an Association, an
 * Adresse, a list of Bonus entries and two Activite slots, along with a flag and several text
 * fields. Each setter stores the reference it is given, and each getter returns that same
 * reference. Nested objects and the list are therefore shared with callers, not copied. Unset
 * references stay null and the flag stays false.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPro.out;

import java.util.List;

public class EssentielContratPro {
    private boolean garantieObligatoire;
    private String nomContrat	;

    /**
     * The end date is a String, so no date parsing or validation happens here.
     */
    private String dateFinEffet	;

    private SituationExercice situationDernierExercice;
    private String libelleLigneEffectif	;
    private String libelleLigneAdherents	;
    private Association association	;
    /**
     * The surface is also kept as text, not as a number.
     */
    private String surfaceLocal	;
    /**
     * Null until setListeBonus is called. Changing the list returned by getListeBonus changes this
     * object's contents.
     */
    private List<Bonus> listeBonus;
    private Adresse adresse	;
    /**
     * Activities use two fixed slots instead of a list, so at most two Activite entries can be
     * held, and either may be null.
     */
    private Activite ligneActivites1;
    private Activite ligneActivites2;

    public Adresse getAdresse() {
        return adresse;
    }

    public Association getAssociation() {
        return association;
    }

    public String getDateFinEffet() {
        return dateFinEffet;
    }

    public String getLibelleLigneAdherents() {
        return libelleLigneAdherents;
    }

    public String getLibelleLigneEffectif() {
        return libelleLigneEffectif;
    }

    public Activite getLigneActivites1() {
        return ligneActivites1;
    }

    public Activite getLigneActivites2() {
        return ligneActivites2;
    }

    public List<Bonus> getListeBonus() {
        return listeBonus;
    }

    public String getNomContrat() {
        return nomContrat;
    }

    public SituationExercice getSituationDernierExercice() {
        return situationDernierExercice;
    }

    public String getSurfaceLocal() {
        return surfaceLocal;
    }

    public boolean isGarantieObligatoire() {
        return garantieObligatoire;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public void setAssociation(Association association) {
        this.association = association;
    }

    public void setDateFinEffet(String dateFinEffet) {
        this.dateFinEffet = dateFinEffet;
    }

    public void setGarantieObligatoire(boolean garantieObligatoire) {
        this.garantieObligatoire = garantieObligatoire;
    }

    public void setLibelleLigneAdherents(String libelleLigneAdherents) {
        this.libelleLigneAdherents = libelleLigneAdherents;
    }

    public void setLibelleLigneEffectif(String libelleLigneEffectif) {
        this.libelleLigneEffectif = libelleLigneEffectif;
    }

    public void setLigneActivites1(Activite ligneActivites1) {
        this.ligneActivites1 = ligneActivites1;
    }

    public void setLigneActivites2(Activite ligneActivites2) {
        this.ligneActivites2 = ligneActivites2;
    }

    public void setListeBonus(List<Bonus> listeBonus) {
        this.listeBonus = listeBonus;
    }

    public void setNomContrat(String nomContrat) {
        this.nomContrat = nomContrat;
    }

    public void setSituationDernierExercice(SituationExercice situationDernierExercice) {
        this.situationDernierExercice = situationDernierExercice;
    }

    public void setSurfaceLocal(String surfaceLocal) {
        this.surfaceLocal = surfaceLocal;
    }
}
