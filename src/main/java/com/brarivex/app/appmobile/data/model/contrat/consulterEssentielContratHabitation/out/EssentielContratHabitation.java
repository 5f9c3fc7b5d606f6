/*
 * Root of the home-contract summary: it gathers an Adresse, lists of Assure and Garantie, an
 * InfosHabitation and an InfosActivitesFoyer, together with scalar amounts, capitals, a count and
 * flags. All state sits in private fields behind accessors that hold no logic, so whatever fills
 * the object decides every value, and no field is derived from another. Because the class is
 * Serializable, every object it references must also be serializable for the whole graph to
 * serialize; Adresse, Assure, Garantie, InfosHabitation and InfosActivitesFoyer all declare
 * Serializable.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out;

import java.io.Serializable;
import java.util.List;

public class EssentielContratHabitation implements Serializable{

    private String libelleAssurePrCompte;
    /**
     * May be null, since no default Adresse is built and no setter requires one.
     */
    private Adresse adresse;
    /**
     * setAssures stores the list reference as passed, not a copy, so later changes to the caller's
     * list show through getAssures; the list may also be null or empty.
     */
    private List<Assure> assures;
    private String libelleFormule;
    private String codeFormule;
    private InfosHabitation infosHabitation;
    /**
     * The amount and capital fields are primitive doubles that default to 0.0, so an amount never
     * set reads the same as a real zero.
     */
    private double montantFranchise;
    private double montantCotisation;
    /**
     * garanties and options share the Garantie type. Which list an entry lands in is decided by
     * whoever fills the object; nothing here links it to Garantie.estOptionSouscrite.
     */
    private List<Garantie> garanties;
    private double capitalMobilier;
    private double capitalBiensPro;
    private double capitalObjetValeur;
    private double capitalElectronique;
    private double capitalBijoux;
    /**
     * capitalCadreDeVie and capBijouxObjetsValeur have getters but no setters. Only means outside
     * this class's methods, such as Java deserialization, can give them a value, and neither is
     * computed from capitalBijoux or capitalObjetValeur.
     */
    private double capitalCadreDeVie;
    private double capBijouxObjetsValeur;
    private List<Garantie> options;
    private String qualiteOccupant;
    private String typeHabitation;
    private String natureRisque;
    /**
     * Read-only through this class: only a getter is declared.
     */
    private String libelleCommunicationDep;
    /**
     * Separate from InfosHabitation.nombrePieces, which is a String; the two are never
     * synchronised here.
     */
    private int nombrePieces;
    /**
     * These primitive flags default to false, so an absent flag and an explicit false cannot be
     * told apart.
     */
    private boolean optionLI;
    private boolean optionPJ;
    /**
     * Like libelleCommunicationDep, this field has only a getter.
     */
    private InfosActivitesFoyer infosActivitesFoyer;


    public String getNatureRisque() {
        return natureRisque;
    }

    public void setNatureRisque(String natureRisque) {
        this.natureRisque = natureRisque;
    }

    public String getLibelleCommunicationDep() {
        return libelleCommunicationDep;
    }

    public Adresse getAdresse() {
        return adresse;
    }

    public List<Assure> getAssures() {
        return assures;
    }

    public double getCapBijouxObjetsValeur() {
        return capBijouxObjetsValeur;
    }

    public double getCapitalBiensPro() {
        return capitalBiensPro;
    }

    public double getCapitalBijoux() {
        return capitalBijoux;
    }

    public double getCapitalCadreDeVie() {
        return capitalCadreDeVie;
    }

    public double getCapitalElectronique() {
        return capitalElectronique;
    }

    public double getCapitalMobilier() {
        return capitalMobilier;
    }

    public double getCapitalObjetValeur() {
        return capitalObjetValeur;
    }

    public String getCodeFormule() {
        return codeFormule;
    }

    public List<Garantie> getGaranties() {
        return garanties;
    }

    public InfosHabitation getInfosHabitation() {
        return infosHabitation;
    }

    public String getLibelleAssurePrCompte() {
        return libelleAssurePrCompte;
    }

    public String getLibelleFormule() {
        return libelleFormule;
    }

    public double getMontantCotisation() {
        return montantCotisation;
    }

    public double getMontantFranchise() {
        return montantFranchise;
    }

    public List<Garantie> getOptions() {
        return options;
    }

    public String getQualiteOccupant() {
        return qualiteOccupant;
    }

    public String getTypeHabitation() {
        return typeHabitation;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public void setAssures(List<Assure> assures) {
        this.assures = assures;
    }

    public void setCapitalBiensPro(double capitalBiensPro) {
        this.capitalBiensPro = capitalBiensPro;
    }

    public void setCapitalBijoux(double capitalBijoux) {
        this.capitalBijoux = capitalBijoux;
    }

    public void setCapitalElectronique(double capitalElectronique) {
        this.capitalElectronique = capitalElectronique;
    }

    public void setCapitalMobilier(double capitalMobilier) {
        this.capitalMobilier = capitalMobilier;
    }

    public void setCapitalObjetValeur(double capitalObjetValeur) {
        this.capitalObjetValeur = capitalObjetValeur;
    }

    public void setCodeFormule(String codeFormule) {
        this.codeFormule = codeFormule;
    }

    public void setGaranties(List<Garantie> garanties) {
        this.garanties = garanties;
    }

    public void setInfosHabitation(InfosHabitation infosHabitation) {
        this.infosHabitation = infosHabitation;
    }

    public void setLibelleAssurePrCompte(String libelleAssurePrCompte) {
        this.libelleAssurePrCompte = libelleAssurePrCompte;
    }

    public void setLibelleFormule(String libelleFormule) {
        this.libelleFormule = libelleFormule;
    }

    public void setMontantCotisation(double montantCotisation) {
        this.montantCotisation = montantCotisation;
    }

    public void setMontantFranchise(double montantFranchise) {
        this.montantFranchise = montantFranchise;
    }

    public void setOptions(List<Garantie> options) {
        this.options = options;
    }

    public void setQualiteOccupant(String qualiteOccupant) {
        this.qualiteOccupant = qualiteOccupant;
    }

    public void setTypeHabitation(String typeHabitation) {
        this.typeHabitation = typeHabitation;
    }

    public int getNombrePieces() {
        return nombrePieces;
    }

    public void setNombrePieces(int nombrePieces) {
        this.nombrePieces = nombrePieces;
    }

    public boolean isOptionLI() {
        return optionLI;
    }

    public void setOptionLI(boolean optionLI) {
        this.optionLI = optionLI;
    }

    public boolean isOptionPJ() {
        return optionPJ;
    }

    public void setOptionPJ(boolean optionPJ) {
        this.optionPJ = optionPJ;
    }

    public InfosActivitesFoyer getInfosActivitesFoyer() {
        return infosActivitesFoyer;
    }

}
