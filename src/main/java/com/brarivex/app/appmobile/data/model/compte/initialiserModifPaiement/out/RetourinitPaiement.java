/*
 * Serializable response to initialising a payment change: schedule options, past bank details,
 * messages, SEPA countries and several flags. Only paysSepa and urlFraisFractionnement have
 * setters; the rest are read through getters.
 */
package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out;

import java.io.Serializable;
import java.util.ArrayList;

public class RetourinitPaiement implements Serializable {
    private ArrayList<CalendrierFractionnement> calendriersFractionnement;
    private Boolean eligibleSignatureElectronique;
    private ArrayList<DomiciliationBancaire> historiqueDB;
    private ArrayList<MessageFractionnement> messagesFractionnement;
    private ArrayList<PaysSepa> paysSepa;
    private Boolean simulateurFractionnementDisponible;
    private String urlFraisFractionnement;
   /**
    * A primitive boolean, unlike the Boolean fields: it reads false when never set, where the
    * wrappers read null.
    */
   private boolean mandatActif;

    /**
     * Explicit no-argument constructor, the only one declared, which leaves every reference field
     * null and mandatActif false.
     */
    public RetourinitPaiement() {
    }

    /**
     * List getters return the stored ArrayList itself, so a caller that adds or removes items
     * changes this response.
     */
    public ArrayList<CalendrierFractionnement> getCalendriersFractionnement() {
        return calendriersFractionnement;
    }

    public Boolean getEligibleSignatureElectronique() {
        return eligibleSignatureElectronique;
    }

    public ArrayList<DomiciliationBancaire> getHistoriqueDB() {
        return historiqueDB;
    }

    public ArrayList<MessageFractionnement> getMessagesFractionnement() {
        return messagesFractionnement;
    }

    public ArrayList<PaysSepa> getPaysSepa() {
        return paysSepa;
    }

    public Boolean getSimulateurFractionnementDisponible() {
        return simulateurFractionnementDisponible;
    }

    public String getUrlFraisFractionnement() {
        return urlFraisFractionnement;
    }

    public boolean isMandatActif() {
        return mandatActif;
    }

    public void setPaysSepa(ArrayList<PaysSepa> paysSepa) {
        this.paysSepa = paysSepa;
    }
    public void setUrlFraisFractionnement(String urlFraisFractionnement) {
        this.urlFraisFractionnement = urlFraisFractionnement;
    }
}
