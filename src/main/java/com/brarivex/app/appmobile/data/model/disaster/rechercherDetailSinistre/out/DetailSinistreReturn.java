/*
 * Serializable claim detail response: the SoSinistre itself plus three boolean ...Consultable
 * flags, each with a getter and setter.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

public class DetailSinistreReturn implements Serializable {


    /**
     * Stored by reference and null until setSinistre runs.
     */
    private SoSinistre sinistre;
    /**
     * The flags are primitives, so they default to false rather than null; a flag never set reads
     * the same as an explicit false, and a default-built response marks all three as not
     * consultable.
     */
    private boolean expertConsultable;
    private boolean indemnisationConsultable;
    private boolean reparateurConsultable;

    public SoSinistre getSinistre() {
        return sinistre;
    }

    public boolean isExpertConsultable() {
        return expertConsultable;
    }

    public boolean isIndemnisationConsultable() {
        return indemnisationConsultable;
    }

    public boolean isReparateurConsultable() {
        return reparateurConsultable;
    }

    public void setExpertConsultable(boolean expertConsultable) {
        this.expertConsultable = expertConsultable;
    }

    public void setIndemnisationConsultable(boolean indemnisationConsultable) {
        this.indemnisationConsultable = indemnisationConsultable;
    }

    public void setReparateurConsultable(boolean reparateurConsultable) {
        this.reparateurConsultable = reparateurConsultable;
    }

    public void setSinistre(SoSinistre sinistre) {
        this.sinistre = sinistre;
    }
}
