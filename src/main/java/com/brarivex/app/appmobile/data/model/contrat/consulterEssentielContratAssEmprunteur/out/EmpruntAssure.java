/*
 * Describes one insured loan: its number, borrowed amount, cover share, insured capital and end
 * date. It then gives four guarantee flags (death, PTIA, AT, PE) and the AT deductible. The fields
 * are only read, and unlike the auto-contract models this class is not Serializable.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAssEmprunteur.out;

/**
 * Un prêt assuré. Les montants et la quotité sont des textes à virgule décimale.
 */
public class EmpruntAssure {

    private String numeroDePret;
    /**
     * Amounts are held as strings, so code that needs numbers must parse them with a decimal
     * comma, for example "1234,56".
     */
    private String montantEmprunte;
    private String quotite;
    private String capitalAssure;
    private String dateFinDePret;
    private boolean garantieDecesSouscrite;
    private boolean garantiePTIASouscrite;
    private boolean garantieATSouscrite;
    /**
     * The AT deductible is text and goes with garantieATSouscrite. It is kept as given.
     */
    private String franchiseAT;
    private boolean garantiePESouscrite;

    public String getNumeroDePret() {
        return numeroDePret;
    }

    public String getMontantEmprunte() {
        return montantEmprunte;
    }

    public String getQuotite() {
        return quotite;
    }

    public String getCapitalAssure() {
        return capitalAssure;
    }

    public String getDateFinDePret() {
        return dateFinDePret;
    }

    public boolean isGarantieDecesSouscrite() {
        return garantieDecesSouscrite;
    }

    public boolean isGarantiePTIASouscrite() {
        return garantiePTIASouscrite;
    }

    public boolean isGarantieATSouscrite() {
        return garantieATSouscrite;
    }

    public String getFranchiseAT() {
        return franchiseAT;
    }

    public boolean isGarantiePESouscrite() {
        return garantiePESouscrite;
    }
}
