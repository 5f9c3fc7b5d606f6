package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play Services location (the device's location; Google Play services is not on this
 * device): what receives the fixes asked for with FusedLocationApi.requestLocationUpdates.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
