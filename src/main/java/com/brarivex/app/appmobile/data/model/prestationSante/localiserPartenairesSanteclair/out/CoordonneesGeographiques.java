/*
 * A read-only latitude and longitude pair. There are only getters and no constructor takes values,
 * so both read 0.0 unless a deserializer fills them.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out;

import java.io.Serializable;

/**
 * Where a partner is, in degrees.
 */
public class CoordonneesGeographiques implements Serializable {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
