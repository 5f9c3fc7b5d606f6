/*
 * Holds the summary of one client contract as the list answer gives it: identity and type, access
 * flags, dates, payment, insured person, address, activity and bonus labels, vehicle data, partner
 * and contact details, amounts, nested sub-contracts, beneficiary lists and offered certificates.
 * It exposes getters only and never assigns a field itself, so unset values read as null, 0, 0.0
 * or false. The types it nests are all Serializable, so a whole contract tree can be written out
 * at once.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * La synthèse d'un contrat du client, telle que la liste des contrats la donne.
 * Les contrats d'un pack portent leurs sous-contrats (accident, décès, indemnités journalières).
 */
public class SyntheseContrat implements Serializable {

    private String typeContrat;
    private String typeProduit;
    private String nomContrat;
    private String codeFormule;
    private String numeroSituation;
    /**
     * numSeqSynth is a String and numeroSequence an int. This class never derives one from the
     * other, so each must be read on its own.
     */
    private String numSeqSynth;
    private int numeroSequence;
    private boolean accesDetail;
    /**
     * The access flags are primitive booleans, so a flag that was not filled reads false, the same
     * as one explicitly set to false.
     */
    private boolean accesAttestation;
    private boolean accesProfessionnelSante;
    private boolean accesSimulateurSante;
    private boolean indicateurLoiMadelin;
    private boolean indicateurNOF;
    /**
     * IdentifiantContrat defines equals over all its fields, so two summaries can be compared by
     * identifier even when they are distinct objects.
     */
    private IdentifiantContrat identifiantContrat;
    private VignetteContrat vignetteContrat;
    /**
     * These contract dates are Strings, while the birth date and guarantee dates further down are
     * Date. No format is fixed in this class, so code that compares these values must parse them
     * first.
     */
    private String dateEffet;
    private String dateFinEffet;
    private String dateEcheance;
    private String modePaiement;
    private String fractionnement;
    private String nomAssure;
    private String prenomAssure;
    /**
     * nomPrenomAssure is stored separately; it is not built from nomAssure and prenomAssure, and
     * it may disagree with them if the source sends different values.
     */
    private String nomPrenomAssure;
    private Date dateNaissanceAssure;
    private String professionAssure;
    /**
     * This is the only boxed amount: a Double that is null when absent. Unboxing it, as in double
     * c = getMontantCapitalAssure(), throws NullPointerException on null, whereas the primitive
     * amounts below just read 0.0.
     */
    private Double montantCapitalAssure;
    private String adresseSynthese;
    private String codePostalCommune;
    private String libelleLigneActivite;
    private String libelleLigneEffectif;
    private String libelleNiveauBonusArtisan;
    private String libelleNiveauBonusSinistralite;
    /**
     * The getter returns this field as it is, so callers must handle both a null list and an empty
     * one.
     */
    private List<ActiviteDecennale> activites;
    private String marqueVehicule;
    private String modeleVehicule;
    private String immatriculation;
    /**
     * An int count: it reads 0 both when absent and when the source sends zero.
     */
    private int nombreVehicules;
    private String nomBanque;
    private String nomPartenaire;
    /**
     * Partner URLs are kept as Strings and are neither checked nor parsed here.
     */
    private String urlPartenaire;
    private String urlPartenaireSanteColl;
    private String urlPartenairePrevoyance;
    private String incitationRDV;
    /**
     * The contact phone, fax and e-mail values are plain Strings with no validation in this class.
     */
    private String contactGestionContrat;
    private String numeroTelGestionContrat;
    private String numeroFaxGestionContrat;
    private String emailServiceGestionContrat;
    private String numeroTelGestionSinistreMateriel;
    private String numeroTelGestionSinistreCorporel;
    private String numeroTelGestionSinistreBDG;
    private String numeroFaxGestionSinistreBDG;
    private String emailGestionSinistreBDG;
    private String numeroTelGestionSinistreMarchandises;
    private String numeroFaxGestionSinistreMarchandises;
    private String emailGestionSinistreMarchandises;
    private String numeroTelAssitance;
    private String nomProduit;
    private String nomCredit;
    /**
     * The RSM group repeats the type, dates and contacts for that contract kind, and its two dates
     * are also Strings.
     */
    private String typeContratRSM;
    private String dateEcheanceContratRSM;
    private String dateResiliationContratRSM;
    private String numeroTelGestionContratRSM;
    private String numeroFaxGestionContratRSM;
    private String emailServiceGestionContratRSM;
    private String numeroTelGestionSinistreRSM;
    private String numeroFaxGestionSinistreRSM;
    private String emailGestionSinistreRSM;
    private boolean maitreOeuvre;
    private int nombreSalaries;
    /**
     * chiffreAffaires and the amounts below are primitive doubles, so 0.0 stands for both a real
     * zero and a missing value.
     */
    private double chiffreAffaires;
    private boolean partenariatCNATP;
    private double montantCotisation;
    private String formuleSouscrite;
    /**
     * The guarantee period dates are Date objects. The getters hand back the same instances, so
     * changing one changes this summary.
     */
    private Date dateDebutEffetGar;
    private Date dateFinEffetGar;
    private double montantFranchDmgMat;
    private double montantFranchRecours;
    /**
     * garantieDommagesChiens and montantFranchDmgChiens are independent: the deductible can be
     * non-zero while the flag is false, because nothing ties them together.
     */
    private boolean garantieDommagesChiens;
    private double montantFranchDmgChiens;
    private double montantCotisAnnuelle;
    /**
     * Sub-contracts are of this same type, so a summary nests up to three others, each with its
     * own fields and lists. Any of them reads null when unset, and serializing the parent writes
     * them too.
     */
    private SyntheseContrat contratAccident;
    private SyntheseContrat contratDeces;
    private SyntheseContrat contratIJ;
    /**
     * The general beneficiaries list and the five typed lists below are separate fields. No code
     * here fills one from another, so a caller needs the list that matches the contract kind.
     */
    private List<Beneficiaire> beneficiaires;
    private List<BeneficiaireScolaire> listeBeneficiairesScolaire;
    private List<BeneficiaireSante> listeBeneficiairesSante;
    private List<BeneficiaireHabitation> listeBeneficiairesHabitation;
    private List<BeneficiaireResponsabiliteCivile> listeBeneficiairesResponsabiliteCivile;
    private List<BeneficiaireJeune> listeBeneficiairesJeune;
    /**
     * Each attestation may point back to this summary through its setter. This forms a cycle that
     * Java serialization resolves by writing each object once.
     */
    private List<AttestationsPourCeContrat> listeAttestationsPourCeContrat;

    public String getTypeContrat() {
        return typeContrat;
    }

    public String getTypeProduit() {
        return typeProduit;
    }

    public String getNomContrat() {
        return nomContrat;
    }

    public String getCodeFormule() {
        return codeFormule;
    }

    public String getNumeroSituation() {
        return numeroSituation;
    }

    public String getNumSeqSynth() {
        return numSeqSynth;
    }

    public int getNumeroSequence() {
        return numeroSequence;
    }

    public boolean isAccesDetail() {
        return accesDetail;
    }

    public boolean isAccesAttestation() {
        return accesAttestation;
    }

    public boolean isAccesProfessionnelSante() {
        return accesProfessionnelSante;
    }

    public boolean isAccesSimulateurSante() {
        return accesSimulateurSante;
    }

    public boolean isIndicateurLoiMadelin() {
        return indicateurLoiMadelin;
    }

    public boolean isIndicateurNOF() {
        return indicateurNOF;
    }

    public IdentifiantContrat getIdentifiantContrat() {
        return identifiantContrat;
    }

    public VignetteContrat getVignetteContrat() {
        return vignetteContrat;
    }

    public String getDateEffet() {
        return dateEffet;
    }

    public String getDateFinEffet() {
        return dateFinEffet;
    }

    public String getDateEcheance() {
        return dateEcheance;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public String getFractionnement() {
        return fractionnement;
    }

    public String getNomAssure() {
        return nomAssure;
    }

    public String getPrenomAssure() {
        return prenomAssure;
    }

    public String getNomPrenomAssure() {
        return nomPrenomAssure;
    }

    /**
     * A Date, unlike the String dateNaissance of the provident Assure model.
     */
    public Date getDateNaissanceAssure() {
        return dateNaissanceAssure;
    }

    public String getProfessionAssure() {
        return professionAssure;
    }

    /**
     * Returns the boxed value unchanged, null included.
     */
    public Double getMontantCapitalAssure() {
        return montantCapitalAssure;
    }

    public String getAdresseSynthese() {
        return adresseSynthese;
    }

    public String getCodePostalCommune() {
        return codePostalCommune;
    }

    public String getLibelleLigneActivite() {
        return libelleLigneActivite;
    }

    public String getLibelleLigneEffectif() {
        return libelleLigneEffectif;
    }

    public String getLibelleNiveauBonusArtisan() {
        return libelleNiveauBonusArtisan;
    }

    public String getLibelleNiveauBonusSinistralite() {
        return libelleNiveauBonusSinistralite;
    }

    public List<ActiviteDecennale> getActivites() {
        return activites;
    }

    public String getMarqueVehicule() {
        return marqueVehicule;
    }

    public String getModeleVehicule() {
        return modeleVehicule;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public int getNombreVehicules() {
        return nombreVehicules;
    }

    public String getNomBanque() {
        return nomBanque;
    }

    public String getNomPartenaire() {
        return nomPartenaire;
    }

    public String getUrlPartenaire() {
        return urlPartenaire;
    }

    public String getUrlPartenaireSanteColl() {
        return urlPartenaireSanteColl;
    }

    public String getUrlPartenairePrevoyance() {
        return urlPartenairePrevoyance;
    }

    public String getIncitationRDV() {
        return incitationRDV;
    }

    public String getContactGestionContrat() {
        return contactGestionContrat;
    }

    public String getNumeroTelGestionContrat() {
        return numeroTelGestionContrat;
    }

    public String getNumeroFaxGestionContrat() {
        return numeroFaxGestionContrat;
    }

    public String getEmailServiceGestionContrat() {
        return emailServiceGestionContrat;
    }

    public String getNumeroTelGestionSinistreMateriel() {
        return numeroTelGestionSinistreMateriel;
    }

    public String getNumeroTelGestionSinistreCorporel() {
        return numeroTelGestionSinistreCorporel;
    }

    public String getNumeroTelGestionSinistreBDG() {
        return numeroTelGestionSinistreBDG;
    }

    public String getNumeroFaxGestionSinistreBDG() {
        return numeroFaxGestionSinistreBDG;
    }

    public String getEmailGestionSinistreBDG() {
        return emailGestionSinistreBDG;
    }

    public String getNumeroTelGestionSinistreMarchandises() {
        return numeroTelGestionSinistreMarchandises;
    }

    public String getNumeroFaxGestionSinistreMarchandises() {
        return numeroFaxGestionSinistreMarchandises;
    }

    public String getEmailGestionSinistreMarchandises() {
        return emailGestionSinistreMarchandises;
    }

    public String getNumeroTelAssitance() {
        return numeroTelAssitance;
    }

    public String getNomProduit() {
        return nomProduit;
    }

    public String getNomCredit() {
        return nomCredit;
    }

    public String getTypeContratRSM() {
        return typeContratRSM;
    }

    public String getDateEcheanceContratRSM() {
        return dateEcheanceContratRSM;
    }

    public String getDateResiliationContratRSM() {
        return dateResiliationContratRSM;
    }

    public String getNumeroTelGestionContratRSM() {
        return numeroTelGestionContratRSM;
    }

    public String getNumeroFaxGestionContratRSM() {
        return numeroFaxGestionContratRSM;
    }

    public String getEmailServiceGestionContratRSM() {
        return emailServiceGestionContratRSM;
    }

    public String getNumeroTelGestionSinistreRSM() {
        return numeroTelGestionSinistreRSM;
    }

    public String getNumeroFaxGestionSinistreRSM() {
        return numeroFaxGestionSinistreRSM;
    }

    public String getEmailGestionSinistreRSM() {
        return emailGestionSinistreRSM;
    }

    public boolean isMaitreOeuvre() {
        return maitreOeuvre;
    }

    public int getNombreSalaries() {
        return nombreSalaries;
    }

    public double getChiffreAffaires() {
        return chiffreAffaires;
    }

    public boolean isPartenariatCNATP() {
        return partenariatCNATP;
    }

    public double getMontantCotisation() {
        return montantCotisation;
    }

    public String getFormuleSouscrite() {
        return formuleSouscrite;
    }

    public Date getDateDebutEffetGar() {
        return dateDebutEffetGar;
    }

    public Date getDateFinEffetGar() {
        return dateFinEffetGar;
    }

    public double getMontantFranchDmgMat() {
        return montantFranchDmgMat;
    }

    public double getMontantFranchRecours() {
        return montantFranchRecours;
    }

    public boolean isGarantieDommagesChiens() {
        return garantieDommagesChiens;
    }

    public double getMontantFranchDmgChiens() {
        return montantFranchDmgChiens;
    }

    public double getMontantCotisAnnuelle() {
        return montantCotisAnnuelle;
    }

    public SyntheseContrat getContratAccident() {
        return contratAccident;
    }

    public SyntheseContrat getContratDeces() {
        return contratDeces;
    }

    public SyntheseContrat getContratIJ() {
        return contratIJ;
    }

    /**
     * Typed as the base Beneficiaire, so its elements may be any subclass; callers check the
     * runtime type when they need subclass fields.
     */
    public List<Beneficiaire> getBeneficiaires() {
        return beneficiaires;
    }

    public List<BeneficiaireScolaire> getListeBeneficiairesScolaire() {
        return listeBeneficiairesScolaire;
    }

    public List<BeneficiaireSante> getListeBeneficiairesSante() {
        return listeBeneficiairesSante;
    }

    public List<BeneficiaireHabitation> getListeBeneficiairesHabitation() {
        return listeBeneficiairesHabitation;
    }

    public List<BeneficiaireResponsabiliteCivile> getListeBeneficiairesResponsabiliteCivile() {
        return listeBeneficiairesResponsabiliteCivile;
    }

    public List<BeneficiaireJeune> getListeBeneficiairesJeune() {
        return listeBeneficiairesJeune;
    }

    /**
     * Returns the list held in the field, so sorting it in place, for example with
     * Collections.sort on the attestations' ordreTri, reorders this summary's own list.
     */
    public List<AttestationsPourCeContrat> getListeAttestationsPourCeContrat() {
        return listeAttestationsPourCeContrat;
    }
}
