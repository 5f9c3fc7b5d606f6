package com.google.android.gms.maps;

/**
 * Stand-in for Play Services maps (a map is a renderer): receives the map of SupportMapFragment.getMapAsync.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
