/*
 * Describes one account's payment and refund setup: schedule calendars, contracts, two sets of
 * bank details, payment modes and a set of eligibility flags. Apart from eligibleSouscriptionVA
 * and urlComprendreMonAE, which have setters, every field is read-only through getters. Getters
 * return the held Calendrier, Contrat and InfosBancaires references themselves, so a caller that
 * mutates one (for example with Contrat.setLibelle) changes this account too. Calendrier, Contrat
 * and InfosBancaires implement Serializable, like this class.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;
import java.util.List;

public class Compte implements Serializable {
    private boolean afficherLibelleIxveLia;
    /**
     * complet and completPrecedent are two independent Calendrier instances, either of which may
     * be null; nothing here links the current calendar to the previous one.
     */
    private Calendrier complet;
    private Calendrier completPrecedent;
    private List<Contrat> contrat;
    /**
     * Dates stay as Strings; this class does no parsing or format checking.
     */
    private String dateProchainPrelevement;
    /**
     * Each eligibility flag reads as false if it is never assigned.
     */
    private boolean eligibleModifDB;
    private boolean eligibleModifDBRemboursements;
    private boolean eligibleModifFractionnement;
    private boolean eligibleModifJourPrelevement;
    private boolean eligiblePaiement;
    private boolean eligibleSouscriptionPA;
    private boolean eligibleSouscriptionVA;
    private String etat;
    private String fractionnement;
    /**
     * infosBancaires and infosBancairesRemb are separate objects. InfosBancaires.equals compares
     * their four fields, so the two can be equal while being distinct references.
     */
    private InfosBancaires infosBancaires;
    private InfosBancaires infosBancairesRemb;
    /**
     * A primitive int, so an unassigned value reads as 0 rather than null, unlike the String
     * fields.
     */
    private int jourPrelevement;
    private String libelleModePaiement;
    private String miseEnDemeure;
    private String modePaiement;
    private String modeRemboursement;
    private boolean paiementSurMesure;
    private boolean presenceEcritureEnAttente;
    private String urlAnnexeAE;
    private String urlComprendreMonAE;

    public Calendrier getComplet() {
        return this.complet;
    }

    public List<Contrat> getContrat() {
        return this.contrat;
    }

    public String getDateProchainPrelevement() {
        return this.dateProchainPrelevement;
    }

    public String getEtat() {
        return this.etat;
    }

    public InfosBancaires getInfosBancaires() {
        return this.infosBancaires;
    }

    public String getMiseEnDemeure() {
        return this.miseEnDemeure;
    }

    public String getFractionnement() {
        return this.fractionnement;
    }

    public String getUrlComprendreMonAE() {
        return this.urlComprendreMonAE;
    }


    public boolean isAfficherLibelleIxveLia() {
        return this.afficherLibelleIxveLia;
    }

    public Calendrier getCompletPrecedent() {
        return this.completPrecedent;
    }

    public int getJourPrelevement() {
        return this.jourPrelevement;
    }

    public String getLibelleModePaiement() {
        return this.libelleModePaiement;
    }

    public String getModePaiement() {
        return this.modePaiement;
    }

    public String getModeRemboursement() {
        return this.modeRemboursement;
    }

    public String getUrlAnnexeAE() {
        return this.urlAnnexeAE;
    }

    public boolean isEligibleModifDB() {
        return this.eligibleModifDB;
    }

    public boolean isEligibleModifDBRemboursements() {
        return this.eligibleModifDBRemboursements;
    }

    public boolean isEligibleModifFractionnement() {
        return this.eligibleModifFractionnement;
    }

    public boolean isEligibleModifJourPrelevement() {
        return this.eligibleModifJourPrelevement;
    }

    public boolean isEligiblePaiement() {
        return this.eligiblePaiement;
    }

    public boolean isEligibleSouscriptionPA() {
        return this.eligibleSouscriptionPA;
    }

    public boolean isEligibleSouscriptionVA() {
        return this.eligibleSouscriptionVA;
    }

    public boolean isPaiementSurMesure() {
        return this.paiementSurMesure;
    }

    public boolean isPresenceEcritureEnAttente() {
        return this.presenceEcritureEnAttente;
    }

    public InfosBancaires getInfosBancairesRemb() {
        return this.infosBancairesRemb;
    }

    public void setEligibleSouscriptionVA(boolean eligibleSouscriptionVA) {
        this.eligibleSouscriptionVA = eligibleSouscriptionVA;
    }

    public void setUrlComprendreMonAE(String urlComprendreMonAE) {
        this.urlComprendreMonAE = urlComprendreMonAE;
    }
}
