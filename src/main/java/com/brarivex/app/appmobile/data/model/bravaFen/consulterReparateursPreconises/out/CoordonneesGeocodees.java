/*
 * Serializable holder for a WGS84 x/y pair. The response mapper fills it with longitude as x and
 * latitude as y, and sets 0.0 when the text did not parse.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out;

import java.io.Serializable;

public class CoordonneesGeocodees implements Serializable {

    /**
     * ATTRIBUTES
     */

    private double xWGS84;
    private double yWGS84;

    /**
     * GETTERS
     */

    public double getxWGS84() {
        return xWGS84;
    }

    public double getyWGS84() {
        return yWGS84;
    }

    /**
     * Setters
     */

    public void setxWGS84(double xWGS84) {
        this.xWGS84 = xWGS84;
    }

    public void setyWGS84(double yWGS84) {
        this.yWGS84 = yWGS84;
    }

    /**
     * to string
     */

    @Override
    public String toString() {
        // Prints both doubles, for example CoordonneesGeocodees{xWGS84=1.5, yWGS84=2.5}.
        return "CoordonneesGeocodees{" +
                "xWGS84=" + xWGS84 +
                ", yWGS84=" + yWGS84 +
                '}';
    }
}
