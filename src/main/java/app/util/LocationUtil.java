/*
 * Location helpers: straight-line distance in meters between two coordinate pairs through
 * Location.distanceTo, checks for whether the GPS or network provider is enabled, and a camera
 * move on a map.
 */
package app.util;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class LocationUtil {

    public static float distanceBetween(double fromLat, double fromLng, double toLat, double toLng) {
        // The provider name is empty, since distanceTo uses only the latitude and longitude set
        // below.
        Location l1 = new Location("");
        l1.setLatitude(fromLat);
        l1.setLongitude(fromLng);
        Location l2 = new Location("");
        l2.setLatitude(toLat);
        l2.setLongitude(toLng);

        return l1.distanceTo(l2);
    }

    public static boolean isGpsEnabled(LocationManager locationManager) {
        boolean gpsEnabled = false;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsEnabled = true;
        }
        return gpsEnabled;
    }

    public static boolean isNetworkEnabled(LocationManager locationManager) {
        boolean networkEnabled = false;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            networkEnabled = true;
        }
        return networkEnabled;
    }

    /**
     * Moves the camera to the coordinates at the given zoom; does nothing when there is no map.
     */
    public static void deliverResult(LatLng coordinates, GoogleMap mMap, int zoomNumber) {
        if (mMap == null) {
            return;
        }
        // moveCamera jumps at once without animating, and zoomNumber is used as the map zoom
        // level.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, zoomNumber));
    }
}
