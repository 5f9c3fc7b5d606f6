/*
 * Request bean for saving a payment change. It starts with the same client, modification-type,
 * account and account-type strings as InitialiserModifPaiement, then adds the details of the
 * change. Every field is a reference type, so any of them may be left null, and nothing here
 * checks that the details match the chosen modification type. toString prints every field,
 * including the two transient ones.
 */
package com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in;

public class ModifPaiement {

    private String numeroClient;
    /**
     * The values listed below are exactly the constant names of TypeModification, so
     * TypeModification.MODIFICATION_DB.name() yields a value this field accepts.
     */
    private String typeModification;//peut etre : SOUSCRIPTION_PA | MODIFICATION_DB | MODIFICATION_FRACTIONNEMENT | MODIFICATION_JOUR_PRELEVEMENT
    private String compte;
    private String typeCompte;

    /**
     * Boolean wrappers here and below allow a third, unset state (null), and unboxing a null one
     * into boolean throws NullPointerException.
     */
    private Boolean remboursements;
    private String fractionnement;
    private DomiciliationBancaire db;
    private String jourPrelevement;
    private Boolean signatureElectronique;
    private InfosSE infosSE;
    /**
     * Marked transient, so serializers that honour the modifier leave these two flags out of the
     * written form, yet they are still printed by toString.
     */
    private transient Boolean souscriptionVirementRmbIard;
    private transient Boolean souscriptionVirementRmbSante;

    public String getCompte() {
        return compte;
    }

    public DomiciliationBancaire getDb() {
        return db;
    }

    public String getFractionnement() {
        return fractionnement;
    }

    public InfosSE getInfosSE() {
        return infosSE;
    }

    public String getJourPrelevement() {
        return jourPrelevement;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public Boolean getRemboursements() {
        return remboursements;
    }

    public Boolean getSignatureElectronique() {
        return signatureElectronique;
    }

    public Boolean getSouscriptionVirementRmbIard() {
        return souscriptionVirementRmbIard;
    }

    public Boolean getSouscriptionVirementRmbSante() {
        return souscriptionVirementRmbSante;
    }

    public String getTypeCompte() {
        return typeCompte;
    }

    public String getTypeModification() {
        return typeModification;
    }

    public void setCompte(String compte) {
        this.compte = compte;
    }

    public void setDb(DomiciliationBancaire db) {
        this.db = db;
    }

    public void setFractionnement(String fractionnement) {
        this.fractionnement = fractionnement;
    }

    public void setInfosSE(InfosSE infosSE) {
        this.infosSE = infosSE;
    }

    public void setJourPrelevement(String jourPrelevement) {
        this.jourPrelevement = jourPrelevement;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setRemboursements(Boolean remboursements) {
        this.remboursements = remboursements;
    }

    public void setSignatureElectronique(Boolean signatureElectronique) {
        this.signatureElectronique = signatureElectronique;
    }

    public void setSouscriptionVirementRmbIard(Boolean souscriptionVirementRmbIard) {
        this.souscriptionVirementRmbIard = souscriptionVirementRmbIard;
    }

    public void setSouscriptionVirementRmbSante(Boolean souscriptionVirementRmbSante) {
        this.souscriptionVirementRmbSante = souscriptionVirementRmbSante;
    }

    public void setTypeCompte(String typeCompte) {
        this.typeCompte = typeCompte;
    }

    public void setTypeModification(String typeModification) {
        this.typeModification = typeModification;
    }

    /**
     * Nested objects print through their own toString, and InfosSE does not override it, so
     * infosSE shows as class name and hash, such as InfosSE@1b6d3586; null strings appear quoted,
     * as numeroClient='null'.
     */
    @Override
    public String toString() {
        return "ModifPaiement{" +
                "numeroClient='" + numeroClient + '\'' +
                ", typeModification='" + typeModification + '\'' +
                ", compte='" + compte + '\'' +
                ", typeCompte='" + typeCompte + '\'' +
                ", remboursements=" + remboursements +
                ", fractionnement='" + fractionnement + '\'' +
                ", db=" + db +
                ", jourPrelevement='" + jourPrelevement + '\'' +
                ", signatureElectronique=" + signatureElectronique +
                ", infosSE=" + infosSE +
                ", souscriptionVirementRmbIard=" + souscriptionVirementRmbIard +
                ", souscriptionVirementRmbSante=" + souscriptionVirementRmbSante +
                '}';
    }
}
