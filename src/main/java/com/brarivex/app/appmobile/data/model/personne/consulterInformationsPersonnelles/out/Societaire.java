/*
 * Gathers everything held about one Societaire: its type strings, agency code, accordDemat, three
 * TelephoneConseiller numbers, a salarieMaaf flag, its MoyensCommunication, an Adresse, an
 * Entreprise, a list of Enfant, and two PersonnePhysique records, infosPersonnelles and conjoint.
 * Five boolean modification flags sit beside the data, one each for enfant, conjoint, the
 * societaire itself, adresse and entreprise. Every setter assigns the reference it is given and
 * every getter returns it, so nested objects are shared with callers, not copied. toString expands
 * PersonnePhysique and TelephoneConseiller but shows the other nested types in their default
 * Object form.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type these fields declare implements Serializable, so a whole Societaire serializes
 * as long as the runtime List and the MoyensCommunication contents are serializable too.
 */
public class Societaire implements Serializable {
    /**
     * typePersonne and typePersonneMorale are free strings, and nothing here ties their values to
     * whether infosPersonnelles or entreprise is filled, so callers check each for null.
     */
    private String                      typePersonne;
    private String                      codeAgenceRattachement;
    /**
     * accordDemat is a plain String, so its value is neither parsed nor limited to a fixed set
     * here.
     */
    private String                      accordDemat;
    /**
     * The three TelephoneConseiller fields are independent, and each may be null.
     */
    private TelephoneConseiller         telConseiller;
    private TelephoneConseiller         telConseillerDeclaSinistreIRD;
    private TelephoneConseiller         telConseillerSuiviSinistre;
    /**
     * salarieMaaf is a primitive boolean, so it reads false until set, and false also covers a
     * value never received.
     */
    private boolean                     salarieMaaf;
    private MoyensCommunication         moyensCommunication;

    /**
     * The five flags default to false. This class never sets them from its data, so they change
     * only through their setters, and nothing here checks that a flag matches a real change in its
     * field.
     */
    private boolean                     modificationEnfantDetecte;
    private boolean                     modificationConjointeDetecte;
    private boolean                     modificationSocietaireDetecte;
    private boolean                     modificationAdresseDetecte;
    private boolean                     modificationEntrepriseDetecte;

    private String                      typePersonneMorale;
    private Entreprise                  entreprise;
    private Adresse                     adresse;
    /**
     * The enfant list is stored by reference and may be null or empty; a for-each over a null list
     * throws NullPointerException.
     */
    private List<Enfant>                enfant;
    private PersonnePhysique            infosPersonnelles;
    /**
     * conjoint shares the PersonnePhysique type with infosPersonnelles, so both print through its
     * short toString.
     */
    private PersonnePhysique            conjoint;


    public String getAccordDemat() {
        return accordDemat;
    }

    public Adresse getAdresse() {
        return adresse;
    }

    public String getCodeAgenceRattachement() {
        return codeAgenceRattachement;
    }

    public PersonnePhysique getConjoint() {
        return conjoint;
    }

    public List<Enfant> getEnfant() {
        return enfant;
    }

    public Entreprise getEntreprise() {
        return entreprise;
    }

    public PersonnePhysique getInfosPersonnelles() {
        return infosPersonnelles;
    }

    public MoyensCommunication getMoyensCommunication() {
        return moyensCommunication;
    }

    public TelephoneConseiller getTelConseiller() {
        return telConseiller;
    }

    public TelephoneConseiller getTelConseillerDeclaSinistreIRD() {
        return telConseillerDeclaSinistreIRD;
    }

    public TelephoneConseiller getTelConseillerSuiviSinistre() {
        return telConseillerSuiviSinistre;
    }

    public String getTypePersonne() {
        return typePersonne;
    }

    public String getTypePersonneMorale() {
        return typePersonneMorale;
    }

    public boolean isModificationAdresseDetecte() {
        return modificationAdresseDetecte;
    }

    public boolean isModificationConjointeDetecte() {
        return modificationConjointeDetecte;
    }

    public boolean isModificationEnfantDetecte() {
        return modificationEnfantDetecte;
    }

    public boolean isModificationEntrepriseDetecte() {
        return modificationEntrepriseDetecte;
    }

    public boolean isModificationSocietaireDetecte() {
        return modificationSocietaireDetecte;
    }

    public boolean isSalarieMaaf() {
        return salarieMaaf;
    }

    public void setAccordDemat(String accordDemat) {
        this.accordDemat = accordDemat;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public void setCodeAgenceRattachement(String codeAgenceRattachement) {
        this.codeAgenceRattachement = codeAgenceRattachement;
    }

    public void setConjoint(PersonnePhysique conjoint) {
        this.conjoint = conjoint;
    }

    public void setEnfant(List<Enfant> enfant) {
        this.enfant = enfant;
    }

    public void setEntreprise(Entreprise entreprise) {
        this.entreprise = entreprise;
    }

    public void setInfosPersonnelles(PersonnePhysique infosPersonnelles) {
        this.infosPersonnelles = infosPersonnelles;
    }

    public void setModificationAdresseDetecte(boolean modificationAdresseDetecte) {
        this.modificationAdresseDetecte = modificationAdresseDetecte;
    }

    public void setModificationConjointeDetecte(boolean modificationConjointeDetecte) {
        this.modificationConjointeDetecte = modificationConjointeDetecte;
    }

    public void setModificationEnfantDetecte(boolean modificationEnfantDetecte) {
        this.modificationEnfantDetecte = modificationEnfantDetecte;
    }

    public void setModificationEntrepriseDetecte(boolean modificationEntrepriseDetecte) {
        this.modificationEntrepriseDetecte = modificationEntrepriseDetecte;
    }

    public void setModificationSocietaireDetecte(boolean modificationSocietaireDetecte) {
        this.modificationSocietaireDetecte = modificationSocietaireDetecte;
    }

    public void setMoyensCommunication(MoyensCommunication moyensCommunication) {
        this.moyensCommunication = moyensCommunication;
    }

    public void setSalarieMaaf(boolean salarieMaaf) {
        this.salarieMaaf = salarieMaaf;
    }

    public void setTelConseiller(TelephoneConseiller telConseiller) {
        this.telConseiller = telConseiller;
    }

    public void setTelConseillerDeclaSinistreIRD(TelephoneConseiller telConseillerDeclaSinistreIRD) {
        this.telConseillerDeclaSinistreIRD = telConseillerDeclaSinistreIRD;
    }

    public void setTelConseillerSuiviSinistre(TelephoneConseiller telConseillerSuiviSinistre) {
        this.telConseillerSuiviSinistre = telConseillerSuiviSinistre;
    }

    public void setTypePersonne(String typePersonne) {
        this.typePersonne = typePersonne;
    }

    public void setTypePersonneMorale(String typePersonneMorale) {
        this.typePersonneMorale = typePersonneMorale;
    }

    /**
     * Concatenates every field except telConseillerSuiviSinistre, in an order unlike the
     * declarations. Null fields print as null, and Entreprise, Adresse and MoyensCommunication
     * print in Object's default ClassName@hash form because they do not override toString. With
     * only typePersonne set to P, the result starts Societaire{typePersonne='P',
     * modificationEnfantDetecte=false, codeAgenceRattachement='null', ...
     */
    @Override
    public String toString() {
        return "Societaire{" +
                "typePersonne='" + typePersonne + '\'' +
                ", modificationEnfantDetecte=" + modificationEnfantDetecte +
                ", codeAgenceRattachement='" + codeAgenceRattachement + '\'' +
                ", modificationConjointeDetecte=" + modificationConjointeDetecte +
                ", modificationSocietaireDetecte=" + modificationSocietaireDetecte +
                ", modificationAdresseDetecte=" + modificationAdresseDetecte +
                ", modificationEntrepriseDetecte=" + modificationEntrepriseDetecte +
                ", typePersonneMorale='" + typePersonneMorale + '\'' +
                ", entreprise=" + entreprise +
                ", adresse=" + adresse +
                ", moyensCommunication=" + moyensCommunication +
                ", enfant=" + enfant +
                ", infosPersonnelles=" + infosPersonnelles +
                ", conjoint=" + conjoint +
                ", salarieMaaf=" + salarieMaaf +
                ", accordDemat='" + accordDemat + '\'' +
                ", telConseiller=" + telConseiller +
                ", telConseillerDeclaSinistreIRD=" + telConseillerDeclaSinistreIRD +
                '}';
    }
}
