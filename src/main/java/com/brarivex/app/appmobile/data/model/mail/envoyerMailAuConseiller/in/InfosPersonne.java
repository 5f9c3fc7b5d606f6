/*
 * Holds the sender's identity and contact details as strings, plus a nested Adresse and a client
 * flag, each with a plain getter and setter. Postal code and town exist both here and inside
 * Adresse. The two copies are separate fields, so setting one never updates the other. Nothing
 * here validates the e-mail, phone or name values.
 */
package com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in;

import java.io.Serializable;

/**
 * The sender of a mail to the advisor, as typed or picked in the contact details step.
 */
public class InfosPersonne implements Serializable {

    private Adresse adresse;
    /**
     * Held as a plain string, and nothing in this class requires it to be set, whatever the value
     * of indicateurClient.
     */
    private String numeroPersonne;
    private String raisonSociale;
    private String codePostal;
    private String commune;
    private String emailPersonne;
    private String nomPersonne;
    private String prenomPersonne;
    /**
     * The civility is a free string, and no set of allowed values is enforced.
     */
    private String civilite;
    private String telephonePersonne;
    /**
     * A primitive boolean, so it reads false until setIndicateurClient(true) is called and can
     * never be null, unlike every other field here, which are all references.
     */
    private boolean indicateurClient;

    public Adresse getAdresse() {
        return adresse;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public String getNumeroPersonne() {
        return numeroPersonne;
    }

    public void setNumeroPersonne(String numeroPersonne) {
        this.numeroPersonne = numeroPersonne;
    }

    public String getRaisonSociale() {
        return raisonSociale;
    }

    public void setRaisonSociale(String raisonSociale) {
        this.raisonSociale = raisonSociale;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public String getCommune() {
        return commune;
    }

    public void setCommune(String commune) {
        this.commune = commune;
    }

    public String getEmailPersonne() {
        return emailPersonne;
    }

    public void setEmailPersonne(String emailPersonne) {
        this.emailPersonne = emailPersonne;
    }

    public String getNomPersonne() {
        return nomPersonne;
    }

    public void setNomPersonne(String nomPersonne) {
        this.nomPersonne = nomPersonne;
    }

    public String getPrenomPersonne() {
        return prenomPersonne;
    }

    public void setPrenomPersonne(String prenomPersonne) {
        this.prenomPersonne = prenomPersonne;
    }

    public String getCivilite() {
        return civilite;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public String getTelephonePersonne() {
        return telephonePersonne;
    }

    public void setTelephonePersonne(String telephonePersonne) {
        this.telephonePersonne = telephonePersonne;
    }

    public boolean isIndicateurClient() {
        return indicateurClient;
    }

    public void setIndicateurClient(boolean indicateurClient) {
        this.indicateurClient = indicateurClient;
    }
}
