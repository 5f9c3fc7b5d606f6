package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/**
 * Stand-in for Play Services maps: a marker on the stand-in map, with its info window open or not.
 */
public final class Marker {

    private final MarkerOptions options;
    private final Consumer<Marker> infoWindowChanged;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker, which redraws when the info window opens or closes. Not part of the real library's API. */
    public Marker(MarkerOptions options, Consumer<Marker> infoWindowChanged) {
        this.options = options;
        this.infoWindowChanged = infoWindowChanged;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    /** The image drawn, or null for the default one. Not part of the real library's API. */
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        infoWindowChanged.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindowChanged.accept(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
