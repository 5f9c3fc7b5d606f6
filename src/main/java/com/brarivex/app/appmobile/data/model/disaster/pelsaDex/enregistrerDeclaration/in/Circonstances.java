/*
 * Answers describing the circumstances of a declared loss. These cover cause, description, police
 * complaint, break-in, fire brigade, whether the home is habitable, damaged appliance and room
 * counts, fire origin, injuries, leak repair and glazing damage. Fields use boxed Boolean and
 * Integer, so null stays distinct from false or zero and can mark a question that was never
 * answered. Instances are attached to InfosDeclaration through setCirconstances.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.enregistrerDeclaration.in;

public class Circonstances {
    /**
     * Each Boolean below is tri-state: TRUE, FALSE or null when unset.
     */
    private Boolean causeSinistre;
    private String circonstanceSinistre;
    private Boolean depotPlainte;
    private Boolean effraction;
    private String infosComplementaires;
    private Boolean interventionPompiers;
    private Boolean logementHabitable;
    /**
     * Boxed counts: null means no count was given, and this class does not enforce a non-negative
     * range.
     */
    private Integer nbAppareilEndommage;
    private Integer nbPiecesEndommagees;
    private Boolean origineIncendieConnue;
    private Boolean presenceBlesse;
    /**
     * Unlike the yes/no glazing and fire fields, the leak-repair answer is stored as a String
     * rather than a Boolean.
     */
    private String reparationFuites;
    private Boolean vitrageExtEndommage;
    private Boolean vitrageExtRemplace;
    private Boolean vitrageIntEndommage;

    /**
     * Returns the boxed value; assigning the result to a primitive boolean throws
     * NullPointerException when the answer was never set.
     */
    public Boolean getCauseSinistre() {
        return causeSinistre;
    }

    public String getCirconstanceSinistre() {
        return circonstanceSinistre;
    }

    public Boolean getDepotPlainte() {
        return depotPlainte;
    }

    public Boolean getEffraction() {
        return effraction;
    }

    public String getInfosComplementaires() {
        return infosComplementaires;
    }

    public Boolean getInterventionPompiers() {
        return interventionPompiers;
    }

    public Boolean getLogementHabitable() {
        return logementHabitable;
    }

    /**
     * Same caution as the Boolean getters: unboxing a null count into an int throws
     * NullPointerException.
     */
    public Integer getNbAppareilEndommage() {
        return nbAppareilEndommage;
    }

    public Integer getNbPiecesEndommagees() {
        return nbPiecesEndommagees;
    }

    public Boolean getOrigineIncendieConnue() {
        return origineIncendieConnue;
    }

    public Boolean getPresenceBlesse() {
        return presenceBlesse;
    }

    public String getReparationFuites() {
        return reparationFuites;
    }

    public Boolean getVitrageExtEndommage() {
        return vitrageExtEndommage;
    }

    public Boolean getVitrageExtRemplace() {
        return vitrageExtRemplace;
    }

    public Boolean getVitrageIntEndommage() {
        return vitrageIntEndommage;
    }

    public void setCauseSinistre(Boolean causeSinistre) {
        this.causeSinistre = causeSinistre;
    }

    public void setCirconstanceSinistre(String circonstanceSinistre) {
        this.circonstanceSinistre = circonstanceSinistre;
    }

    public void setDepotPlainte(Boolean depotPlainte) {
        this.depotPlainte = depotPlainte;
    }

    public void setEffraction(Boolean effraction) {
        this.effraction = effraction;
    }

    public void setInfosComplementaires(String infosComplementaires) {
        this.infosComplementaires = infosComplementaires;
    }

    public void setInterventionPompiers(Boolean interventionPompiers) {
        this.interventionPompiers = interventionPompiers;
    }

    public void setLogementHabitable(Boolean logementHabitable) {
        this.logementHabitable = logementHabitable;
    }

    public void setNbAppareilEndommage(Integer nbAppareilEndommage) {
        this.nbAppareilEndommage = nbAppareilEndommage;
    }

    public void setNbPiecesEndommagees(Integer nbPiecesEndommagees) {
        this.nbPiecesEndommagees = nbPiecesEndommagees;
    }

    public void setOrigineIncendieConnue(Boolean origineIncendieConnue) {
        this.origineIncendieConnue = origineIncendieConnue;
    }

    public void setPresenceBlesse(Boolean presenceBlesse) {
        this.presenceBlesse = presenceBlesse;
    }

    public void setReparationFuites(String reparationFuites) {
        this.reparationFuites = reparationFuites;
    }

    public void setVitrageExtEndommage(Boolean vitrageExtEndommage) {
        this.vitrageExtEndommage = vitrageExtEndommage;
    }

    public void setVitrageExtRemplace(Boolean vitrageExtRemplace) {
        this.vitrageExtRemplace = vitrageExtRemplace;
    }

    public void setVitrageIntEndommage(Boolean vitrageIntEndommage) {
        this.vitrageIntEndommage = vitrageIntEndommage;
    }
}
