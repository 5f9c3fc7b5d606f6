/*
 * One Robolectric test walks a vehicle assistance request from the sign-in hub. Location is
 * granted and GPS enabled up front, and a position is fed once the screen shows it is searching.
 * The plate is checked when its field is left, and the call button stays disabled until the plate
 * is valid. Clicking call sends the request to the local backend and starts a dial intent. The
 * test then reads the last request the backend stored and checks the plate, phone and position
 * sent.
 */
package app.assistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.brarivex.maafetmoi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contact2.SignedIn;
import backend.Backend;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The vehicle assistance from the sign-in screen's hub: the plate and the phone checked, the
 * device's position found, the request sent to the assistance service, then its number dialled.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistanceTest {

    @Test
    public void theVehicleAssistanceSendsThePlatePhoneAndPositionThenCalls() {
        Activity signIn = SignIn.toSignInScreen();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        signIn.findViewById(R.id.cl_authent_covea_bloc_contact).performClick();
        Activity hub = AppDriver.followNext();
        SignedIn.shown(hub, R.id.rlAssistance2424).performClick();
        SignedIn.shown(hub, R.id.btnAssistanceAutreCasCallGeoloc).performClick();

        // The screen looks for the device, which reports where it is
        SignedIn.showing(hub, "Localisation en cours…");
        Location niort = new Location(LocationManager.GPS_PROVIDER);
        niort.setLatitude(46.3240);
        niort.setLongitude(-0.4590);
        niort.setAccuracy(10);
        niort.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(niort);
        SignedIn.showing(hub, "Vous êtes localisé");

        // A plate of the wrong form is refused when the field is left; the call waits for a good one
        EditText plate = hub.findViewById(R.id.etAssistanceNoConnectedImmat);
        EditText phone = hub.findViewById(R.id.etAssistanceNoConnectedTel);
        View call = hub.findViewById(R.id.ll_assistance_vehicule_call_geo);
        plate.setText("AB-12-CD");
        phone.setText("06 12 34 56 78");
        // Robolectric does not move focus by itself, so the listener is called directly, as if the
        // user had left the field.
        plate.getOnFocusChangeListener().onFocusChange(plate, false);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tvErrorAssistanceNoConnectedImmat).getVisibility());
        // AB-12-CD is refused while AB-123-CD below is accepted; the only difference is a third
        // digit in the middle group.
        assertTrue(!call.isEnabled());
        plate.setText("AB-123-CD");
        // A valid plate enables the call at once, without the field being left again.
        assertTrue(call.isEnabled());

        call.performClick();
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, SignedIn.TIMEOUT);
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(hub.getString(R.string.call_fidelia), dial.getData().getSchemeSpecificPart());
        // The last entry of demandesAssistance is the request this test just sent.
        JsonArray requests = Backend.latest.data("contact").getAsJsonArray("demandesAssistance");
        JsonObject sent = requests.get(requests.size() - 1).getAsJsonObject();
        assertEquals("AB-123-CD", sent.getAsJsonObject("VEHICULE").get("IMMAT").getAsString());
        assertEquals("06 12 34 56 78", sent.get("NUMCALL").getAsString());
        // Latitude travels as YLOC and longitude as XLOC; the 1e-6 delta absorbs floating-point
        // rounding.
        assertEquals(46.3240, sent.getAsJsonObject("SINISTRE").get("YLOC").getAsDouble(), 1e-6);
        assertEquals(-0.4590, sent.getAsJsonObject("SINISTRE").get("XLOC").getAsDouble(), 1e-6);
    }
}
