/*
 * Gathers a client's contract summary in one holder. It has access and presence flags, and the
 * contratSeul and attestationSeule identifiers. It also holds the last Remboursement, an
 * Information block, the vehicle list, attestation and contract counts, and several URL strings.
 * Every setter stores its value by reference, with no validation. Reference fields are null and
 * primitives are false or 0 until set. None of the fields depend on each other in this class.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out;

import java.util.List;

public class Contrats {

    /**
     * These primitive booleans read false when never set, so false cannot tell an absent value
     * from a real one.
     */
    private boolean accesProfessionnelSante;
    private boolean accesSimulateurSante;
    /**
     * IdentifiantContrat implements Serializable, but Contrats itself does not.
     */
    private IdentifiantContrat attestationSeule;
    private IdentifiantContrat contratSeul;
    private Remboursement dernierRemboursement;
    private Information information;
    /**
     * Unlike TileInfoClient, there is no default empty list here. getListeInfosVehicule returns
     * null until setListeInfosVehicule is called.
     */
    private List<InfosVehicule> listeInfosVehicule;
    /**
     * Both counts default to 0. Nothing here keeps them consistent with listeInfosVehicule or with
     * whether contratSeul or attestationSeule is set.
     */
    private int nombreAttestations;
    private int nombreContrats;
    private boolean presenceContratIARD;
    private boolean presenceContratSANTE;
    /**
     * Every URL field is a plain string, with no format check and no encoding, and stays null
     * until assigned.
     */
    private String urlMySanteclair;
    private String urlMySanteclairDeeplinkingAppli;
    private String urlMySanteclairDeeplinkingOption;
    private String urlPFS;
    private String urlPFSDeeplinking;
    private String urlViePrivee;
    private String urlSimulateurRemboursementSante;

    public IdentifiantContrat getAttestationSeule() {
        return attestationSeule;
    }

    public IdentifiantContrat getContratSeul() {
        return contratSeul;
    }

    public Remboursement getDernierRemboursement() {
        return dernierRemboursement;
    }

    public Information getInformation() {
        return information;
    }

    public List<InfosVehicule> getListeInfosVehicule() {
        return listeInfosVehicule;
    }

    public int getNombreAttestations() {
        return nombreAttestations;
    }

    public int getNombreContrats() {
        return nombreContrats;
    }

    public String getUrlMySanteclair() {
        return urlMySanteclair;
    }

    public String getUrlMySanteclairDeeplinkingAppli() {
        return urlMySanteclairDeeplinkingAppli;
    }

    public String getUrlMySanteclairDeeplinkingOption() {
        return urlMySanteclairDeeplinkingOption;
    }

    public String getUrlPFS() {
        return urlPFS;
    }

    public String getUrlPFSDeeplinking() {
        return urlPFSDeeplinking;
    }

    public String getUrlSimulateurRemboursementSante() {
        return urlSimulateurRemboursementSante;
    }

    public String getUrlViePrivee() {
        return urlViePrivee;
    }

    public boolean isAccesProfessionnelSante() {
        return accesProfessionnelSante;
    }

    public boolean isAccesSimulateurSante() {
        return accesSimulateurSante;
    }

    public boolean isPresenceContratIARD() {
        return presenceContratIARD;
    }

    public boolean isPresenceContratSANTE() {
        return presenceContratSANTE;
    }

    public void setAttestationSeule(IdentifiantContrat attestationSeule) {
        this.attestationSeule = attestationSeule;
    }

    public void setContratSeul(IdentifiantContrat contratSeul) {
        this.contratSeul = contratSeul;
    }

    public void setDernierRemboursement(Remboursement dernierRemboursement) {
        this.dernierRemboursement = dernierRemboursement;
    }

    public void setInformation(Information information) {
        this.information = information;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through the getter.
     */
    public void setListeInfosVehicule(List<InfosVehicule> listeInfosVehicule) {
        this.listeInfosVehicule = listeInfosVehicule;
    }

    public void setNombreAttestations(int nombreAttestations) {
        this.nombreAttestations = nombreAttestations;
    }

    public void setNombreContrats(int nombreContrats) {
        this.nombreContrats = nombreContrats;
    }

    public void setPresenceContratSANTE(boolean presenceContratSANTE) {
        this.presenceContratSANTE = presenceContratSANTE;
    }

    public void setUrlPFS(String urlPFS) {
        this.urlPFS = urlPFS;
    }

    public void setUrlPFSDeeplinking(String urlPFSDeeplinking) {
        this.urlPFSDeeplinking = urlPFSDeeplinking;
    }

    public void setUrlViePrivee(String urlViePrivee) {
        this.urlViePrivee = urlViePrivee;
    }
}
