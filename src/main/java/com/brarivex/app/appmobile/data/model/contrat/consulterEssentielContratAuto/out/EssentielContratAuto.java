/*
 * Gathers what is shown for one auto contract: the vehicle, the subscribed formula, drivers,
 * guarantees and options. It also holds flags for the contract's mentions, the loan and
 * young-driver deductibles, replacement eligibility, and URLs for change, quote, sale, purchase,
 * leasing and return pages. Guarantees and options share the Garantie type, which nests its own
 * sub-guarantees. The object is read-only and serializable. Fields that never come in stay null or
 * false.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out;

import java.io.Serializable;
import java.util.List;

/**
 * L'essentiel d'un contrat auto : le véhicule, les conducteurs, les garanties et les options.
 */
public class EssentielContratAuto implements Serializable {

    private Vehicule vehicule;
    private String formuleSouscrite;
    private List<Conducteur> conducteurs;
    private List<Garantie> garanties;
    /**
     * Options reuse Garantie, and whether a listed option is taken is read from its own
     * estOptionSouscrite flag.
     */
    private List<Garantie> options;
    private boolean mentionQuarto;
    private boolean changementVehicule;
    private boolean tractionRemorqueCaravane;
    /**
     * The vehicle-loan value is text, not a flag, and is kept as given.
     */
    private String pretVehicule;
    /**
     * Each deductible comes as a presence flag plus an amount held as text. Read the flag first,
     * because the amount string stays null when absent.
     */
    private boolean presenceFranchisePretGuidon;
    private String montantFranchisePretGuidon;
    private boolean presenceFranchiseJeuneConducteur;
    private String montantFranchiseJeuneConducteur;
    private boolean eligibiliteRemplacementVehicule;
    /**
     * These eight URLs are plain strings; each is null when the response leaves it out.
     */
    private String urlModificationContratConducteurs;
    private String urlModificationContratGaranties;
    private String urlModificationContratAutre;
    private String urlDevisRemplacementVehicule;
    private String urlVenteVehicule;
    private String urlAchatVehicule;
    private String urlProlongementLeasing;
    private String urlRestitutionVehicule;

    public Vehicule getVehicule() {
        return vehicule;
    }

    public String getFormuleSouscrite() {
        return formuleSouscrite;
    }

    public List<Conducteur> getConducteurs() {
        return conducteurs;
    }

    public List<Garantie> getGaranties() {
        return garanties;
    }

    public List<Garantie> getOptions() {
        return options;
    }

    public boolean isMentionQuarto() {
        return mentionQuarto;
    }

    public boolean isChangementVehicule() {
        return changementVehicule;
    }

    public boolean isTractionRemorqueCaravane() {
        return tractionRemorqueCaravane;
    }

    public String getPretVehicule() {
        return pretVehicule;
    }

    public boolean isPresenceFranchisePretGuidon() {
        return presenceFranchisePretGuidon;
    }

    public String getMontantFranchisePretGuidon() {
        return montantFranchisePretGuidon;
    }

    public boolean isPresenceFranchiseJeuneConducteur() {
        return presenceFranchiseJeuneConducteur;
    }

    public String getMontantFranchiseJeuneConducteur() {
        return montantFranchiseJeuneConducteur;
    }

    public boolean isEligibiliteRemplacementVehicule() {
        return eligibiliteRemplacementVehicule;
    }

    public String getUrlModificationContratConducteurs() {
        return urlModificationContratConducteurs;
    }

    public String getUrlModificationContratGaranties() {
        return urlModificationContratGaranties;
    }

    public String getUrlModificationContratAutre() {
        return urlModificationContratAutre;
    }

    public String getUrlDevisRemplacementVehicule() {
        return urlDevisRemplacementVehicule;
    }

    public String getUrlVenteVehicule() {
        return urlVenteVehicule;
    }

    public String getUrlAchatVehicule() {
        return urlAchatVehicule;
    }

    public String getUrlProlongementLeasing() {
        return urlProlongementLeasing;
    }

    public String getUrlRestitutionVehicule() {
        return urlRestitutionVehicule;
    }
}
