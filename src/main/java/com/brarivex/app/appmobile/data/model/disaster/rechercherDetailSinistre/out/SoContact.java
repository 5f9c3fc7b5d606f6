/*
 * Serializable contact holding courriel and numeroTelephone, used by SoExpert and SoExpertIRD.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

public class SoContact implements Serializable {

    /**
     * Neither value is checked for format; either may be null.
     */
    private String courriel;

    private String numeroTelephone;

    public String getCourriel() {
        return courriel;
    }

    public String getNumeroTelephone() {
        return numeroTelephone;
    }

    public void setCourriel(String courriel) {
        this.courriel = courriel;
    }

    public void setNumeroTelephone(String numeroTelephone) {
        this.numeroTelephone = numeroTelephone;
    }
}
