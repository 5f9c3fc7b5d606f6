/*
 * Pairs two codes with two labels for one bonus entry. All four are text fields with plain getters
 * and setters, and each is null until set.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPro.out;

public class Bonus {
    /**
     * Codes and labels are stored independently, and nothing here keeps a code consistent with its
     * matching label, so whoever fills the object must set both.
     */
    private String codeNiveauBonusPro;
    private String codeTypeBonusPro;
    private String libelleNiveauBonus;
    private String libelleTypeBonus;

    public String getCodeNiveauBonusPro() {
        return codeNiveauBonusPro;
    }

    public String getCodeTypeBonusPro() {
        return codeTypeBonusPro;
    }

    public String getLibelleNiveauBonus() {
        return libelleNiveauBonus;
    }

    public String getLibelleTypeBonus() {
        return libelleTypeBonus;
    }

    public void setCodeNiveauBonusPro(String codeNiveauBonusPro) {
        this.codeNiveauBonusPro = codeNiveauBonusPro;
    }

    public void setCodeTypeBonusPro(String codeTypeBonusPro) {
        this.codeTypeBonusPro = codeTypeBonusPro;
    }

    public void setLibelleNiveauBonus(String libelleNiveauBonus) {
        this.libelleNiveauBonus = libelleNiveauBonus;
    }

    public void setLibelleTypeBonus(String libelleTypeBonus) {
        this.libelleTypeBonus = libelleTypeBonus;
    }
}
