/*
 * Contract identifiers for a declaration. It has the same three strings that Contrat exposes
 * (branch code, last situation number and order number), but settable here, which lets values read
 * from a Contrat be copied across field by field.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.enregistrerDeclaration.in;

public class InfosContrat {
    private String codeBranche;
    private String numeroDerniereSituation;
    private String numeroOrdre;

    public String getCodeBranche() {
        return codeBranche;
    }

    public String getNumeroDerniereSituation() {
        return numeroDerniereSituation;
    }

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public void setCodeBranche(String codeBranche) {
        this.codeBranche = codeBranche;
    }

    public void setNumeroDerniereSituation(String numeroDerniereSituation) {
        this.numeroDerniereSituation = numeroDerniereSituation;
    }

    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }
}
