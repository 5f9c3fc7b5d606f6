/*
 * Gathers what one mail to the advisor carries: the typed text, the sender as an InfosPersonne,
 * theme codes as plain strings and three optional detail blocks. Each field is independent, with
 * its own getter and setter. Nothing here links the detail blocks to themeMail, checks that a
 * message was typed or clears the blocks that do not apply, so any block left unset stays null.
 */
package com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in;

import java.io.Serializable;
import java.util.List;

/**
 * A mail to the advisor: the typed message, who sends it, its theme and sub-theme, where in the app
 * it was written, and the claim, termination or vehicles it is about.
 */
public class EnvoiMail implements Serializable {

    private String messageSaisi;
    private InfosPersonne infosPersonne;
    /**
     * Theme and sub-theme are opaque code strings, and no list of allowed values is defined in
     * this class.
     */
    private String themeMail;
    private String sousThemeMail;
    private String origineEnvoiMail;
    private InfosSinistre infosSinistre;
    private InfosResiliation infosResiliation;
    /**
     * The list is stored by reference, so changes the caller makes to it after setInfosVehicules
     * are also seen through getInfosVehicules.
     */
    private List<InfosVehicule> infosVehicules;

    public String getMessageSaisi() {
        return messageSaisi;
    }

    public void setMessageSaisi(String messageSaisi) {
        this.messageSaisi = messageSaisi;
    }

    public InfosPersonne getInfosPersonne() {
        return infosPersonne;
    }

    public void setInfosPersonne(InfosPersonne infosPersonne) {
        this.infosPersonne = infosPersonne;
    }

    public String getThemeMail() {
        return themeMail;
    }

    public void setThemeMail(String themeMail) {
        this.themeMail = themeMail;
    }

    public String getSousThemeMail() {
        return sousThemeMail;
    }

    public void setSousThemeMail(String sousThemeMail) {
        this.sousThemeMail = sousThemeMail;
    }

    public String getOrigineEnvoiMail() {
        return origineEnvoiMail;
    }

    public void setOrigineEnvoiMail(String origineEnvoiMail) {
        this.origineEnvoiMail = origineEnvoiMail;
    }

    public InfosSinistre getInfosSinistre() {
        return infosSinistre;
    }

    public void setInfosSinistre(InfosSinistre infosSinistre) {
        this.infosSinistre = infosSinistre;
    }

    public InfosResiliation getInfosResiliation() {
        return infosResiliation;
    }

    public void setInfosResiliation(InfosResiliation infosResiliation) {
        this.infosResiliation = infosResiliation;
    }

    public List<InfosVehicule> getInfosVehicules() {
        return infosVehicules;
    }

    public void setInfosVehicules(List<InfosVehicule> infosVehicules) {
        this.infosVehicules = infosVehicules;
    }
}
