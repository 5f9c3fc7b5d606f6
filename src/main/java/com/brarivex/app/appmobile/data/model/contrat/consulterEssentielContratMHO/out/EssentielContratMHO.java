/*
 * Read-only holder for a contract summary made of numeric amounts and capitals, String labels and
 * a nested Adresse. It has getters only, so fields keep their Java defaults (0, 0.0 or null)
 * unless they are filled from outside by reflection. getAdresse can therefore return null and
 * should be checked before use.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratMHO.out;

public class EssentielContratMHO {

    /**
     * An int, unlike Logement's double surface, so any fractional part is lost if a decimal value
     * is converted into it.
     */
    private int surface;
    private double valeurHabitation;
    private String typeHabitation;
    private String qualiteOccupant;
    private double capitalMobilier;
    private double capitalBijoux;
    private double capitalElectronique;

    private String marque;
    private String natureRisque;
    private double montantCotisation;
    private double montantFranchise;

    private Adresse adresse;

    public EssentielContratMHO() {
    }

    public Adresse getAdresse() {
        return adresse;
    }

    public double getCapitalBijoux() {
        return capitalBijoux;
    }

    public double getCapitalElectronique() {
        return capitalElectronique;
    }

    public double getCapitalMobilier() {
        return capitalMobilier;
    }

    public String getMarque() {
        return marque;
    }

    public double getMontantCotisation() {
        return montantCotisation;
    }

    public double getMontantFranchise() {
        return montantFranchise;
    }

    public String getNatureRisque() {
        return natureRisque;
    }

    public String getQualiteOccupant() {
        return qualiteOccupant;
    }

    public int getSurface() {
        return surface;
    }

    public String getTypeHabitation() {
        return typeHabitation;
    }

    public double getValeurHabitation() {
        return valeurHabitation;
    }
}
