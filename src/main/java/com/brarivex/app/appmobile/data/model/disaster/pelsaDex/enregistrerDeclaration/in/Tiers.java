/*
 * Third-party information for a declaration: the damage caused by the third party and the damage
 * it suffered, each kept as free text. Both start null and are set only through the setters.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.enregistrerDeclaration.in;

public class Tiers {
    private String dommagesCausesParTiers;
    private String dommagesSubisParTiers;

    public String getDommagesCausesParTiers() {
        return dommagesCausesParTiers;
    }

    public String getDommagesSubisParTiers() {
        return dommagesSubisParTiers;
    }

    public void setDommagesCausesParTiers(String dommagesCausesParTiers) {
        this.dommagesCausesParTiers = dommagesCausesParTiers;
    }

    public void setDommagesSubisParTiers(String dommagesSubisParTiers) {
        this.dommagesSubisParTiers = dommagesSubisParTiers;
    }
}
