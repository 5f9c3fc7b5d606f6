/*
 * Holds one filter option for a repairer search as a mutable set of three values: a button tag, a
 * display label and a domain code. The constructor sets all three, and the setters can change them
 * afterwards.
 */
package com.brarivex.app.appmobile.data.model.bravaFen;

/**
 * Model du type de filtre qu'un utilisateur peut avoir lors d'une recherche de r√©parateurs
 */
public class BravaFenTypeFilter {

    /**
     * Integer tag linked to a button; it is stored as given, with no range check.
     */
    private int tagButton;
    private String label;
    private String codeDomaine;

    public BravaFenTypeFilter(int tagButton, String label, String codeDomaine) {
        this.tagButton = tagButton;
        this.label = label;
        this.codeDomaine = codeDomaine;
    }

    /**
     * GETTERS
     */

    public String getCodeDomaine() {   return codeDomaine; }

    public String getLabel() { return label; }

    public int getTagButton() {   return tagButton; }

    /**
     * SETTERS
     */

    public void setCodeDomaine(String codeDomaine) {
        this.codeDomaine = codeDomaine;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTagButton(int tagButton) {
        this.tagButton = tagButton;
    }
}
