/*
 * Describes one contract returned by the eligibility check: plate, make and model labels, contract
 * and member numbers, the previous odometer reading with its date, an integrity code, and numeric
 * ids for the device sequence and vehicle. Six fields share name and type with InfosContratCGI in
 * the saisirKmInternet package (codeIntegrite, dateReleveKmPrec, kmCompteurPrec, numContrat,
 * numSequenceDispositif, numSuiteVeh), so their values could be copied across when building a new
 * mileage entry.
 */
package com.brarivex.app.appmobile.data.model.welteLin.eligibiliteSaisirKm.out;

import java.io.Serializable;

public class InfosContratCGO implements Serializable{
    /**
     * Kept as an opaque string; nothing in this class reads or checks it.
     */
    private String codeIntegrite;
    /**
     * The previous reading's date is a plain string, so its format is set by whatever fills it,
     * not by this class.
     */
    private String dateReleveKmPrec;
    private String immatriculationVehicule;
    /**
     * An int defaults to 0, so a contract whose previous reading was never set cannot be told
     * apart from one whose previous reading was 0 km.
     */
    private int kmCompteurPrec;
    private String libelleMarqueVehicule;
    private String libelleModeleVehicule;
    private String numContrat;
    /**
     * Like kmCompteurPrec, this and numSuiteVeh read 0 when never set.
     */
    private int numSequenceDispositif;
    /**
     * InfosContratCGI carries numClient instead of this field; nothing in these classes maps one
     * to the other.
     */
    private String numSocietaire;
    private int numSuiteVeh;

    public String getCodeIntegrite() {
        return codeIntegrite;
    }

    public String getDateReleveKmPrec() {
        return dateReleveKmPrec;
    }

    public String getImmatriculationVehicule() {
        return immatriculationVehicule;
    }

    public int getKmCompteurPrec() {
        return kmCompteurPrec;
    }

    public String getLibelleMarqueVehicule() {
        return libelleMarqueVehicule;
    }

    public String getLibelleModeleVehicule() {
        return libelleModeleVehicule;
    }

    public String getNumContrat() {
        return numContrat;
    }

    public int getNumSequenceDispositif() {
        return numSequenceDispositif;
    }

    public String getNumSocietaire() {
        return numSocietaire;
    }

    public int getNumSuiteVeh() {
        return numSuiteVeh;
    }

    public void setCodeIntegrite(String codeIntegrite) {
        this.codeIntegrite = codeIntegrite;
    }

    public void setDateReleveKmPrec(String dateReleveKmPrec) {
        this.dateReleveKmPrec = dateReleveKmPrec;
    }

    public void setImmatriculationVehicule(String immatriculationVehicule) {
        this.immatriculationVehicule = immatriculationVehicule;
    }

    /**
     * Takes any int, including negative values; no range check is made.
     */
    public void setKmCompteurPrec(int kmCompteurPrec) {
        this.kmCompteurPrec = kmCompteurPrec;
    }

    public void setLibelleMarqueVehicule(String libelleMarqueVehicule) {
        this.libelleMarqueVehicule = libelleMarqueVehicule;
    }

    public void setLibelleModeleVehicule(String libelleModeleVehicule) {
        this.libelleModeleVehicule = libelleModeleVehicule;
    }

    public void setNumContrat(String numContrat) {
        this.numContrat = numContrat;
    }

    public void setNumSequenceDispositif(int numSequenceDispositif) {
        this.numSequenceDispositif = numSequenceDispositif;
    }

    public void setNumSocietaire(String numSocietaire) {
        this.numSocietaire = numSocietaire;
    }

    public void setNumSuiteVeh(int numSuiteVeh) {
        this.numSuiteVeh = numSuiteVeh;
    }
}
