/*
 * Serializable pair of a geocoded point and a postal address, which the response mapper attaches
 * to each found repairer. Serializing it also serializes both parts. The out-package classes that
 * the mapper puts there implement Serializable.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out;

import java.io.Serializable;

public class PositionGeographique implements Serializable {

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

    /**
     * to string
     */

    @Override
    public String toString() {
        // The toString of each part is nested, and a missing part prints as null.
        return "PositionGeographique{" +
                "coordonneesGeocodees=" + coordonneesGeocodees +
                ", coordonneesPostales=" + coordonneesPostales +
                '}';
    }

}
