package com.google.android.gms.maps;

/**
 * Stand-in for Play Services maps: the map fragment of the platform's fragment manager. The app only
 * looks it up to remove it (BaseActivity); its screens use SupportMapFragment.
 */
public class MapFragment extends android.app.Fragment {
}
