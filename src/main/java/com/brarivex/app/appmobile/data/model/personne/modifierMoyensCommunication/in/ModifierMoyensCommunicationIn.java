/*
 * Request bean grouping everything needed to update a client's means of communication: the client
 * number, two email slots of type MoyenCommMail, three phone slots of type MoyenCommTel and a list
 * of AccordCommunication entries reused from the consultation model. It does no validation; all
 * fields start null and are filled through setters before the object is sent.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.in;

import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.AccordCommunication;

import java.util.List;

/**
 * Bean regroupant tous les moyens de communication en entrée
 */
public class ModifierMoyensCommunicationIn {

    /**
     *  Mail - Personnel
     */
    private MoyenCommMail emailPersonnel;

    /**
     * Mail - Professionnel
     */
    private MoyenCommMail emailProfessionnel;

    /**
     * Liste des accords communication
     */
    private List<AccordCommunication> listeAccordsCommunication;

    /**
     * Numéro client
     */
    private String numeroClient;

    /**
     * Téléphone - Domicile
     */
    private MoyenCommTel telephoneDomicile;

    /**
     * Téléphone - Mobile
     */
    private MoyenCommTel telephoneMobile;

    /**
     * Téléphone - Professionnel
     */
    private MoyenCommTel telephoneProfessionnel;

    /**
     * The email and phone getters return whatever object was last set, or null for any slot never
     * filled.
     */
    public MoyenCommMail getEmailPersonnel() {
        return emailPersonnel;
    }

    public MoyenCommMail getEmailProfessionnel() {
        return emailProfessionnel;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through the returned list
     * change this bean's content.
     */
    public List<AccordCommunication> getListeAccordsCommunication() {
        return listeAccordsCommunication;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public MoyenCommTel getTelephoneDomicile() {
        return telephoneDomicile;
    }

    public MoyenCommTel getTelephoneMobile() {
        return telephoneMobile;
    }

    public MoyenCommTel getTelephoneProfessionnel() {
        return telephoneProfessionnel;
    }

    public void setEmailPersonnel(MoyenCommMail emailPersonnel) {
        this.emailPersonnel = emailPersonnel;
    }

    public void setEmailProfessionnel(MoyenCommMail emailProfessionnel) {
        this.emailProfessionnel = emailProfessionnel;
    }

    /**
     * Keeps the caller's list reference as is; null is accepted and is what the getter then
     * returns.
     */
    public void setListeAccordsCommunication(List<AccordCommunication> listeAccordsCommunication) {
        this.listeAccordsCommunication = listeAccordsCommunication;
    }

    /**
     * No format check is made on the client number.
     */
    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setTelephoneDomicile(MoyenCommTel telephoneDomicile) {
        this.telephoneDomicile = telephoneDomicile;
    }

    public void setTelephoneMobile(MoyenCommTel telephoneMobile) {
        this.telephoneMobile = telephoneMobile;
    }

    public void setTelephoneProfessionnel(MoyenCommTel telephoneProfessionnel) {
        this.telephoneProfessionnel = telephoneProfessionnel;
    }
}
