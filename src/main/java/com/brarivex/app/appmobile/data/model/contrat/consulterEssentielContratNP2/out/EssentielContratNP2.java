/*
 * Read-only holder for a contract summary: descriptive fields, two amounts, four pairs of presence
 * flag plus deductible amount, and two option flags. It has getters only and no setters. Values
 * arrive from outside by reflection or otherwise keep the Java defaults.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratNP2.out;

public class EssentielContratNP2 {

    // Bateau
    private String nomBateau;
    private String marqueBateau;
    private double longueurBateau;
    private double puissanceBateau;
    // Bateau

    // Proprietaire et conducteur principal
    private String qualiteAssure;
    private String formuleSouscrite;
    // Proprietaire et conducteur principal

    // Informations financieres
    private double montantCotisation;
    private double valeurDeclaree;
    // Informations financieres

    // Informations financieres franchises
    // Dommage
    private boolean presenceFranchiseDommage;
    /**
     * Each flag and the amount after it are independent fields that nothing here ties together. A
     * false flag does not clear the amount, and 0.0 does not imply false, so check the flag first.
     */
    private double montantFranchiseDommage;

    // HB
    private boolean presenceOptDommageHB;
    private double montantFranchiseHB;

    // Ob objets transportes
    private boolean presenceOptObjTransportes;
    private double montantFranchiseObjTransportes;

    // Annexe
    private boolean presenceFranchiseAnnexe;
    private double montantFranchiseAnnexe;
    // Informations financieres franchises

    // Options
    // Ski nautique
    private Boolean presenceOptSkiNautique;

    // Protection juridique
    private Boolean presenceOptPJ;
    // Options


    public EssentielContratNP2() {
    }

    public String getFormuleSouscrite() {
        return formuleSouscrite;
    }

    public double getLongueurBateau() {
        return longueurBateau;
    }

    public String getMarqueBateau() {
        return marqueBateau;
    }

    public double getMontantCotisation() {
        return montantCotisation;
    }

    public double getMontantFranchiseAnnexe() {
        return montantFranchiseAnnexe;
    }

    public double getMontantFranchiseDommage() {
        return montantFranchiseDommage;
    }

    public double getMontantFranchiseHB() {
        return montantFranchiseHB;
    }

    public double getMontantFranchiseObjTransportes() {
        return montantFranchiseObjTransportes;
    }

    public String getNomBateau() {
        return nomBateau;
    }

    /**
     * This getter returns a boxed Boolean, unlike the primitive flags, so it returns null when the
     * value was never set. Using it directly in an if or with ! unboxes it and throws
     * NullPointerException; Boolean.TRUE.equals(...) avoids that.
     */
    public Boolean getPresenceOptPJ() {
        return presenceOptPJ;
    }

    /**
     * Same as getPresenceOptPJ: it is null when unset, so test it with Boolean.TRUE.equals before
     * branching on it.
     */
    public Boolean getPresenceOptSkiNautique() {
        return presenceOptSkiNautique;
    }

    public double getPuissanceBateau() {
        return puissanceBateau;
    }

    public String getQualiteAssure() {
        return qualiteAssure;
    }

    public double getValeurDeclaree() {
        return valeurDeclaree;
    }

    public boolean isPresenceFranchiseAnnexe() {
        return presenceFranchiseAnnexe;
    }

    public boolean isPresenceFranchiseDommage() {
        return presenceFranchiseDommage;
    }

    public boolean isPresenceOptDommageHB() {
        return presenceOptDommageHB;
    }

    public boolean isPresenceOptObjTransportes() {
        return presenceOptObjTransportes;
    }
}
