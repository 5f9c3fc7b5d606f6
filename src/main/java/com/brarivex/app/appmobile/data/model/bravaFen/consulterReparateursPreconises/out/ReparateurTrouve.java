/*
 * Carries one found repairer: name, distance, position, phone, opening half-days and a booking
 * URL. The response mapper sets every field except urlRendezVous, which stays null unless
 * setUrlRendezVous is called. The object serializes its list field only if the concrete list is
 * Serializable; the mapper supplies an ArrayList, which is.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out;

import java.io.Serializable;
import java.util.List;

public class ReparateurTrouve implements Serializable {

    /**
     * ATTRIBUTES
     */

    private double distance;
    private String denominationSociale;
    private PositionGeographique positionGeographique;
    /**
     * Holds the landline number when the response had one, otherwise the mobile number; it may be
     * null.
     */
    private String telephone;
    /**
     * Flat list of half-days across all days, in response order, not grouped by day.
     */
    private List<DemiJourneeOuverte> listeDemiJourneeOuverte;
    private String urlRendezVous;

    /**
     * GETTERS
     */

    public String getDenominationSociale() {
        return denominationSociale;
    }

    /**
     * Distance in kilometres parsed from the response, or 0.0 when parsing failed, so 0.0 cannot
     * be told apart from a repairer at zero distance.
     */
    public double getDistance() {
        return distance;
    }

    public List<DemiJourneeOuverte> getListeDemiJourneeOuverte() {
        return listeDemiJourneeOuverte;
    }

    public PositionGeographique getPositionGeographique() {
        return positionGeographique;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUrlRendezVous() {
        return urlRendezVous;
    }

    /**
     * Setters
     */

    public void setDenominationSociale(String denominationSociale) {
        this.denominationSociale = denominationSociale;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setListeDemiJourneeOuverte(List<DemiJourneeOuverte> listeDemiJourneeOuverte) {
        this.listeDemiJourneeOuverte = listeDemiJourneeOuverte;
    }

    public void setPositionGeographique(PositionGeographique positionGeographique) {
        this.positionGeographique = positionGeographique;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUrlRendezVous(String urlRendezVous) {
        this.urlRendezVous = urlRendezVous;
    }

    /**
     * To String
     */

    @Override
    public String toString() {
        // The half-day list and the booking URL are left out of this text.
        return "ReparateurTrouve{" +
                "denominationSociale='" + denominationSociale + '\'' +
                ", positionGeographique=" + positionGeographique +
                ", telephone='" + telephone + '\'' +
                ", distance=" + distance +
                '}';
    }
}
