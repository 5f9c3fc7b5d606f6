/*
 * Wraps the platform Geocoder for two lookups: a reverse lookup that returns the first address
 * found for a location, and a forward lookup by place name that returns up to 30 matches. Both
 * turn an IOException into a logged null result, so callers must handle null.
 */
package app.util;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public final class GeocodeUtil {

    public static Address getAddressFromLocation(Geocoder geocoder, Location location) {

        try {
            // At most one result is requested, so index 0 is the only candidate.
            List<Address> addresses = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException e1) {
            Log.e("GeocodeUtil", "Error getting address from location", e1);
        }

        return null;
    }

    public static List<Address> getAddressesFromName(Geocoder geocoder, final String name) {

        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocationName(name, 30);
        } catch (IOException e) {
            Log.e("GeocodeUtil", "@@ locality not found", e);
            e.printStackTrace();
            addresses = null;
        }

        return addresses;
    }
}
