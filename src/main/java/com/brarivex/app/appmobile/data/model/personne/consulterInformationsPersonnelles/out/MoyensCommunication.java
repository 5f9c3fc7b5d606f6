/*
 * Groups a person's contact points: two Mail slots, three Tel slots and a list of
 * AccordCommunication, each behind a plain getter and setter. Both Societaire and Mandataire hold
 * one, so a change to this class reaches both.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;
import java.util.List;

public class MoyensCommunication implements Serializable {
    /**
     * The list is kept by reference and starts null, so callers must check for null, and changes
     * made through the getter's result change this object.
     */
    private List<AccordCommunication>   listeAccordsCommunication;
    /**
     * Each Mail and Tel slot is null until set, so a caller must check the slot before calling
     * getAdresse or getNumero, which guard only their own field.
     */
    private Mail                        mailPersonnel;
    private Mail                        mailProfessionnel;
    private Tel                         telephoneDomicile;
    private Tel                         telephoneMobile;
    private Tel                         telephoneProfessionnel;

    public List<AccordCommunication> getListeAccordsCommunication() {
        return listeAccordsCommunication;
    }

    public Mail getMailPersonnel() {
        return mailPersonnel;
    }

    public Mail getMailProfessionnel() {
        return mailProfessionnel;
    }

    public Tel getTelephoneDomicile() {
        return telephoneDomicile;
    }

    public Tel getTelephoneMobile() {
        return telephoneMobile;
    }

    public Tel getTelephoneProfessionnel() {
        return telephoneProfessionnel;
    }

    public void setListeAccordsCommunication(List<AccordCommunication> listeAccordsCommunication) {
        this.listeAccordsCommunication = listeAccordsCommunication;
    }

    public void setMailPersonnel(Mail mailPersonnel) {
        this.mailPersonnel = mailPersonnel;
    }

    public void setMailProfessionnel(Mail mailProfessionnel) {
        this.mailProfessionnel = mailProfessionnel;
    }

    public void setTelephoneDomicile(Tel telephoneDomicile) {
        this.telephoneDomicile = telephoneDomicile;
    }

    public void setTelephoneMobile(Tel telephoneMobile) {
        this.telephoneMobile = telephoneMobile;
    }

    public void setTelephoneProfessionnel(Tel telephoneProfessionnel) {
        this.telephoneProfessionnel = telephoneProfessionnel;
    }
}
