package com.google.android.gms.maps;

/**
 * Stand-in for Play Services maps: the map's own controls (my-location button, map toolbar, zoom
 * buttons). The stand-in map draws none of them, so the switches change nothing.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
