/*
 * Carries the contract details sent with a new mileage entry: the previous reading and its date,
 * an integrity code, the client and contract numbers, and the device sequence and vehicle ids. It
 * is held by SaisirKmInternetCGI through its infosContrat field. Its fields mirror six of
 * InfosContratCGO's, plus a client number.
 */
package com.brarivex.app.appmobile.data.model.welteLin.saisirKmInternet.in;

/**
 * DTO pour la saisie des informations de kilomètres par internet
 */
public class InfosContratCGI {
    private String codeIntegrite;
    private String dateReleveKmPrec;
    /**
     * Defaults to 0 if never set, which reads as a previous reading of zero kilometres.
     */
    private int kmCompteurPrec;
    /**
     * InfosContratCGO has no field of this name and carries numSocietaire instead; nothing in
     * these classes links the two.
     */
    private String numClient;
    private String numContrat;
    /**
     * Like numSuiteVeh, an int that reads 0 when never set.
     */
    private int numSequenceDispositif;
    private int numSuiteVeh;

    public String getCodeIntegrite() {
        return codeIntegrite;
    }

    public String getDateReleveKmPrec() {
        return dateReleveKmPrec;
    }

    public int getKmCompteurPrec() {
        return kmCompteurPrec;
    }

    public String getNumClient() {
        return numClient;
    }

    public String getNumContrat() {
        return numContrat;
    }

    public int getNumSequenceDispositif() {
        return numSequenceDispositif;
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

    /**
     * Accepts any int; this class does not compare it with the new reading in SaisirKmInternetCGI.
     */
    public void setKmCompteurPrec(int kmCompteurPrec) {
        this.kmCompteurPrec = kmCompteurPrec;
    }

    public void setNumClient(String numClient) {
        this.numClient = numClient;
    }

    public void setNumContrat(String numContrat) {
        this.numContrat = numContrat;
    }

    public void setNumSequenceDispositif(int numSequenceDispositif) {
        this.numSequenceDispositif = numSequenceDispositif;
    }

    public void setNumSuiteVeh(int numSuiteVeh) {
        this.numSuiteVeh = numSuiteVeh;
    }
}
