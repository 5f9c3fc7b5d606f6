/*
 * Wraps an appointment booking body: the client number, a code string, the person type of any
 * existing appointment, a SalesForceRDV and the slot as a RendezVous, each with a plain getter and
 * setter. Only SalesForceRDV is imported, so the RendezVous used here is the one from this same
 * package, not the consultation one.
 */
package com.brarivex.app.appmobile.data.model.rdv.enregistrer.in;

import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.SalesForceRDV;
import java.io.Serializable;

/**
 * Body of an appointment booking (or change of an existing one).
 */
public class EnregistrementRDV implements Serializable {
    private String codeIntegrite;
    private String numeroClient;
    /**
     * Nothing in this class requires this field to be set, so it may stay null.
     */
    private String typePersonneRDVExistant;
    private SalesForceRDV salesForceRDV;
    private RendezVous rendezVous;

    public String getCodeIntegrite() {
        return codeIntegrite;
    }

    public void setCodeIntegrite(String codeIntegrite) {
        this.codeIntegrite = codeIntegrite;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public String getTypePersonneRDVExistant() {
        return typePersonneRDVExistant;
    }

    public void setTypePersonneRDVExistant(String typePersonneRDVExistant) {
        this.typePersonneRDVExistant = typePersonneRDVExistant;
    }

    public SalesForceRDV getSalesForceRDV() {
        return salesForceRDV;
    }

    public void setSalesForceRDV(SalesForceRDV salesForceRDV) {
        this.salesForceRDV = salesForceRDV;
    }

    public RendezVous getRendezVous() {
        return rendezVous;
    }

    public void setRendezVous(RendezVous rendezVous) {
        this.rendezVous = rendezVous;
    }
}
