/*
 * Groups a geocoded coordinate pair and a postal address into one position. Both parts are
 * separate objects held by reference, so either is null if its setter is never called. Unlike its
 * out-package counterpart, it is not Serializable and has no toString.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in;

public class PositionGeographique {

    /**
     * ATTRIBUTES
     */

    private CoordonneesGeocodees coordonneesGeocodees;
    private CoordonneesPostales coordonneesPostales;

    /**
     * GETTERS
     */

    public CoordonneesGeocodees getCoordonneesGeocodees() {
        return coordonneesGeocodees;
    }

    public CoordonneesPostales getCoordonneesPostales() {
        return coordonneesPostales;
    }

    /**
     * SETTERS
     */

    public void setCoordonneesGeocodees(CoordonneesGeocodees coordonneesGeocodees) {
        this.coordonneesGeocodees = coordonneesGeocodees;
    }

    public void setCoordonneesPostales(CoordonneesPostales coordonneesPostales) {
        this.coordonneesPostales = coordonneesPostales;
    }

}
