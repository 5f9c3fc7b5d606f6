/*
 * Plain mutable holder for a pair of WGS84 coordinates, x and y, read and written only through
 * getters and setters.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in;

public class CoordonneesGeocodees {

    /**
     * ATTRIBUTES
     */

    private double xWGS84;
    /**
     * Both coordinates stay 0.0 until their setters are called.
     */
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
}
