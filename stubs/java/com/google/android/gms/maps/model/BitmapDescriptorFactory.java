package com.google.android.gms.maps.model;

/**
 * Stand-in for Play Services maps: marker images from the app's drawables.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
