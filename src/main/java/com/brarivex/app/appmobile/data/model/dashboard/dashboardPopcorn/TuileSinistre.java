/*
 * Claim tile that adds a domain code, a detail-access flag and a claim identifier to the base tile
 * fields. The first two match fields that Sinistre also carries.
 */
package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import java.io.Serializable;

public class TuileSinistre extends Tuile implements Serializable {
    private String codeDomaine;
    private boolean detailAccessible;
    /**
     * A String identifier with no format check. Nothing in this class ties it to a Sinistre
     * instance.
     */
    private String idSinistre;

    public String getCodeDomaine() {
        return codeDomaine;
    }

    public String getIdSinistre() {
        return idSinistre;
    }

    public boolean isDetailAccessible() {
        return detailAccessible;
    }

    public void setCodeDomaine ( String codeDomaine ) {
        this.codeDomaine = codeDomaine;
    }

    public void setDetailAccessible ( boolean detailAccessible ) {
        this.detailAccessible = detailAccessible;
    }

    public void setIdSinistre ( String idSinistre ) {
        this.idSinistre = idSinistre;
    }
}
