/*
 * Replaces Geocoder's methods under Robolectric with answers given at once through the listener. A
 * name search finds one fixed French address, and only when the name mentions the town. A reverse
 * search always returns that town at the coordinates asked for. Both answers come from the same
 * helper, so tests always see a locality, postal code, country code and one address line.
 */
package disaster;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding service under Robolectric, which has none (its Geocoder waits for a
 * service answer that never comes): knows the few communes the claims tests search, as a phone's
 * geocoder would find them.
 */
@Implements(Geocoder.class)
public class FrenchGeocoder {

    /**
     * Answers true, so any check of Geocoder.isPresent() made during a test sees a geocoder.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
            double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        // The match is a case-insensitive substring check, so "niort", "NIORT" or "79000 Niort"
        // all find the town; a null or other name gives an empty list rather than an error.
        if (locationName != null && locationName.toLowerCase(Locale.FRANCE).contains("niort")) {
            found.add(address("Niort", "79000", 46.3237, -0.4588));
        }
        listener.onGeocode(found);
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        // maxResults is ignored and the asked coordinates are echoed back unchanged.
        found.add(address("Niort", "79000", latitude, longitude));
        listener.onGeocode(found);
    }

    private static Address address(String locality, String postalCode, double latitude, double longitude) {
        Address address = new Address(Locale.FRANCE);
        address.setLocality(locality);
        address.setPostalCode(postalCode);
        address.setCountryCode("FR");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // The single address line joins postal code and locality, giving "79000 Niort" here.
        address.setAddressLine(0, postalCode + " " + locality);
        return address;
    }
}
