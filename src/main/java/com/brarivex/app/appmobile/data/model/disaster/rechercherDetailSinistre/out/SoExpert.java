/*
 * Serializable read-only expert record: SoAdresse, SoContact, dateExpertise, denominationExpert, a
 * list of SoPointChoc and two labels, with getters but no setters.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SoExpert implements Serializable {
    private SoAdresse adresse;

    private SoContact contact;

    /**
     * getDateExpertise returns the stored mutable Date itself, so changing it alters this object.
     */
    private Date dateExpertise;

    private String denominationExpert;

    /**
     * Returned as the stored list, not a copy, and null when never assigned.
     */
    private List<SoPointChoc> dommagesExpert;

    private String libelleEtatExpertise;

    private String libelleIndemnisation;

    public SoAdresse getAdresse() {
        return adresse;
    }

    public SoContact getContact() {
        return contact;
    }

    public Date getDateExpertise() {
        return dateExpertise;
    }

    public String getDenominationExpert() {
        return denominationExpert;
    }

    public List<SoPointChoc> getDommagesExpert() {
        return dommagesExpert;
    }

    public String getLibelleEtatExpertise() {
        return libelleEtatExpertise;
    }

    public String getLibelleIndemnisation() {
        return libelleIndemnisation;
    }
}
