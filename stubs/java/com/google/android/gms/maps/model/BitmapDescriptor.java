package com.google.android.gms.maps.model;

/**
 * Stand-in for Play Services maps: a marker's image, an app drawable.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable shown for the marker. Not part of the real library's API. */
    public int getResourceId() {
        return resourceId;
    }
}
