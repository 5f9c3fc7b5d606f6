/*
 * Describes the slot to book as strings plus a resource list, each with a plain getter and setter.
 * The day and hours appear twice: as local date and hour strings, and as UTC start and end
 * strings. Nothing here derives one pair from the other, so a caller changing the slot must set
 * both pairs to agree. It reuses Ressource from the initialiser.out package and shares its simple
 * name with the consultation RendezVous, whose fields differ.
 */
package com.brarivex.app.appmobile.data.model.rdv.enregistrer.in;

import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Ressource;
import java.io.Serializable;
import java.util.List;

/**
 * The appointment being booked: agency, subject, day and hours of the chosen slot, adviser, type, person type and the phone to use.
 */
public class RendezVous implements Serializable {
    private String codeEntite;
    private String codeObjet;
    /**
     * The local day and hour strings have no format enforced in this class.
     */
    private String date;
    private String horaireDebut;
    private String horaireFin;
    private String idConseiller;
    private String type;
    private String typePersonne;
    /**
     * Holds a usage string rather than a phone number; the number itself has no field in this
     * class.
     */
    private String usageTelephoneChoisi;
    private String idExterneStructurePlanification;
    /**
     * The UTC start and end are opaque strings too, and they are not parsed or compared with
     * horaireDebut and horaireFin.
     */
    private String dateHeureDebutUTC;
    private String dateHeureFinUTC;
    /**
     * Stored by reference: setListeRessources keeps the caller's list, so later edits to that list
     * change what getListeRessources returns.
     */
    private List<Ressource> listeRessources;

    public String getCodeEntite() {
        return codeEntite;
    }

    public void setCodeEntite(String codeEntite) {
        this.codeEntite = codeEntite;
    }

    public String getCodeObjet() {
        return codeObjet;
    }

    public void setCodeObjet(String codeObjet) {
        this.codeObjet = codeObjet;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHoraireDebut() {
        return horaireDebut;
    }

    public void setHoraireDebut(String horaireDebut) {
        this.horaireDebut = horaireDebut;
    }

    public String getHoraireFin() {
        return horaireFin;
    }

    public void setHoraireFin(String horaireFin) {
        this.horaireFin = horaireFin;
    }

    public String getIdConseiller() {
        return idConseiller;
    }

    public void setIdConseiller(String idConseiller) {
        this.idConseiller = idConseiller;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypePersonne() {
        return typePersonne;
    }

    public void setTypePersonne(String typePersonne) {
        this.typePersonne = typePersonne;
    }

    public String getUsageTelephoneChoisi() {
        return usageTelephoneChoisi;
    }

    public void setUsageTelephoneChoisi(String usageTelephoneChoisi) {
        this.usageTelephoneChoisi = usageTelephoneChoisi;
    }

    public String getIdExterneStructurePlanification() {
        return idExterneStructurePlanification;
    }

    public void setIdExterneStructurePlanification(String idExterneStructurePlanification) {
        this.idExterneStructurePlanification = idExterneStructurePlanification;
    }

    public String getDateHeureDebutUTC() {
        return dateHeureDebutUTC;
    }

    public void setDateHeureDebutUTC(String dateHeureDebutUTC) {
        this.dateHeureDebutUTC = dateHeureDebutUTC;
    }

    public String getDateHeureFinUTC() {
        return dateHeureFinUTC;
    }

    public void setDateHeureFinUTC(String dateHeureFinUTC) {
        this.dateHeureFinUTC = dateHeureFinUTC;
    }

    public List<Ressource> getListeRessources() {
        return listeRessources;
    }

    public void setListeRessources(List<Ressource> listeRessources) {
        this.listeRessources = listeRessources;
    }
}
