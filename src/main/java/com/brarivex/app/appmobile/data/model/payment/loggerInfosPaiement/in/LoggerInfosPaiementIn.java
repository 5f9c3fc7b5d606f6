/*
 * Mutable holder of a numeroEncaissement, a numeroClient, an etapePaiement string and a list of
 * DonneePaiement name/value pairs. Each field has a plain getter and setter.
 */
package com.brarivex.app.appmobile.data.model.payment.loggerInfosPaiement.in;

import java.util.ArrayList;

public class LoggerInfosPaiementIn {

    private String numeroEncaissement;
    /**
     * The getter returns this very list and the setter stores the caller's list itself. Changes
     * made through either reference are therefore seen by both. The list is null until set.
     */
    private ArrayList<DonneePaiement> listeDonnees;
    /**
     * etapePaiement is a free string, and no set of allowed values is enforced here.
     */
    private String etapePaiement;
    private String numeroClient;

    public String getEtapePaiement() {
        return etapePaiement;
    }

    public ArrayList<DonneePaiement> getListeDonnees() {
        return listeDonnees;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroEncaissement() {
        return numeroEncaissement;
    }

    public void setEtapePaiement(String etapePaiement) {
        this.etapePaiement = etapePaiement;
    }

    public void setListeDonnees(ArrayList<DonneePaiement> listeDonnees) {
        this.listeDonnees = listeDonnees;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setNumeroEncaissement(String numeroEncaissement) {
        this.numeroEncaissement = numeroEncaissement;
    }
}
