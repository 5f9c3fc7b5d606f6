/*
 * Family-situation choice pairing a display name with a domain-value string. Both are set by the
 * only constructor and can be changed through setters. toString yields the display name.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles;

public class SituationFamiliale {

    private String nameSituationFamiliale;
    private String domaineValeurSituationFamiliale;

    /**
     * Having no no-argument constructor, every instance must be given both strings, either of
     * which may be null.
     */
    public SituationFamiliale(String nameSituationFamiliale, String domaineValeurSituationFamiliale) {
        this.nameSituationFamiliale = nameSituationFamiliale;
        this.domaineValeurSituationFamiliale = domaineValeurSituationFamiliale;
    }

    public String getDomaineValeurSituationFamiliale() {
        return domaineValeurSituationFamiliale;
    }

    public String getNameSituationFamiliale() {
        return nameSituationFamiliale;
    }

    public void setDomaineValeurSituationFamiliale(String domaineValeurSituationFamiliale) {
        this.domaineValeurSituationFamiliale = domaineValeurSituationFamiliale;
    }

    public void setNameSituationFamiliale(String nameSituationFamiliale) {
        this.nameSituationFamiliale = nameSituationFamiliale;
    }

    /**
     * Displays the name, not the domain value. For example, an object built with ("A", "1") prints
     * "A".
     */
    @Override
    public String toString() {
        return this.getNameSituationFamiliale();
    }
}
