package com.brarivex.app.appmobile.data.model.prestationSante;

/**
 * A specialty offered in the health-partner search: its label, whether it is the one picked, and
 * the domain code sent with the search.
 */
public class SearchProSpecialite {
    private String name;
    private boolean select;
    private String codeDomaine;

    public SearchProSpecialite(String name, boolean select, String codeDomaine) {
        this.name = name;
        this.select = select;
        this.codeDomaine = codeDomaine;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCodeDomaine() {
        return codeDomaine;
    }
}
