/*
 * Serializable expert record with adresse, contact and denominationExpert only, all settable,
 * unlike SoExpert, which has no setters and also carries a date, damages and labels.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

public class SoExpertIRD implements Serializable {

    /**
     * Address and contact are kept by reference, so one SoAdresse shared between experts shares
     * its changes.
     */
    private SoAdresse adresse;

    private SoContact contact;

    private String denominationExpert;

    public SoAdresse getAdresse() {
        return adresse;
    }

    public SoContact getContact() {
        return contact;
    }

    public String getDenominationExpert() {
        return denominationExpert;
    }

    public void setAdresse(SoAdresse adresse) {
        this.adresse = adresse;
    }

    public void setContact(SoContact contact) {
        this.contact = contact;
    }

    public void setDenominationExpert(String denominationExpert) {
        this.denominationExpert = denominationExpert;
    }
}
