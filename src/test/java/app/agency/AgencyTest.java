/*
 * Robolectric tests of the agency screens, reached either from the contact hub of the sign-in
 * screen or from the signed-in dashboard's contact tab. hubInNiort grants location, enables GPS
 * and feeds a fixed position once the finder has asked for it, so the finder's list is measured
 * from that point. The refusal test instead answers the permission request with a denial. The
 * SignedIn helpers wait for a view, a text or a fragment before the next click. container finds
 * the fragment currently holding R.id.container.
 */
package app.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.contact2.ContactUsFragment;
import app.contact2.SignedIn;
import app.rdv.GetRdvFragment;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The agency finder from the contact hub (the agencies nearest to the user, on the map and in the
 * list, one opening its detail: hours, call, route), nothing without the location; the customer's own
 * agency from the signed-in hub, where an appointment is booked.
 */
@RunWith(RobolectricTestRunner.class)
public class AgencyTest {

    /** The contact hub of the sign-in screen, on a device that is in Niort with location allowed. */
    private static Activity hubInNiort() {
        Activity signIn = SignIn.toSignInScreen();
        // Granted before the finder opens, so it has no permission to ask for; the refusal test is
        // the one that leaves this out.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        Location niort = new Location(LocationManager.GPS_PROVIDER);
        niort.setLatitude(46.3240);
        niort.setLongitude(-0.4590);
        niort.setAccuracy(10);
        niort.setTime(System.currentTimeMillis());
        // Enabled before the finder opens, so the finder finds GPS on when it starts listening.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        signIn.findViewById(R.id.cl_authent_covea_bloc_contact).performClick();
        Activity hub = AppDriver.followNext();
        SignedIn.shown(hub, R.id.rlAgenceNoConnected).performClick();
        // The finder asks for the position; the device reports it
        AppDriver.idle();
        shadowOf(locations).simulateLocation(niort);
        return hub;
    }

    @Test
    public void theFinderListsTheNearestAgenciesAndOneOpensWithItsHours() {
        Activity hub = hubInNiort();
        SignedIn.showing(hub, "Niort Centre");
        ListView list = hub.findViewById(R.id.map_listview_agency);
        // Five agencies are listed, and one sits at the device's very position, which shows as 0.0
        // km.
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(AppDriver.visibleTexts(hub).contains("0.0 km"));

        // The click needs the adapter's row view; position 0 is the first agency listed, and its
        // detail is what opens next.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SignedIn.showing(hub, "Agence Niort Centre");
        assertTrue(AppDriver.visibleTexts(hub).contains("09:00-12:30 / 14:00-18:00"));
        hub.findViewById(R.id.btCallAgency).performClick();
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getSchemeSpecificPart drops the scheme of the dial URI, leaving only the agency's
        // number.
        assertEquals("0549000001", dial.getData().getSchemeSpecificPart());
        hub.findViewById(R.id.btDetailRoute).performClick();
        // The route opens a maps URL whose daddr is the agency address, with its spaces turned
        // into plus signs.
        assertEquals("http://maps.google.com/maps?daddr=12+rue+Victor+Hugo,+79000+NIORT",
                shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
        // "Trouver une agence" leads back to the finder
        SignedIn.withText(container(hub).getView(), "Trouver une agence").performClick();
        // Seeing AgencyMainFragment in the container shows that the link replaced the detail with
        // the finder.
        AppDriver.idleUntil(() -> container(hub) instanceof AgencyMainFragment, SignedIn.TIMEOUT);
    }

    private static Fragment container(Activity activity) {
        // The fragment currently attached to the main container, or null when there is none.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void withoutTheLocationPermissionTheFinderSaysItFindsNothing() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_contact).performClick();
        Activity hub = AppDriver.followNext();
        SignedIn.shown(hub, R.id.rlAgenceNoConnected).performClick();
        // The finder asks for the location; the user refuses
        AppDriver.idleUntil(() -> shadowOf(hub).getLastRequestedPermission() != null, SignedIn.TIMEOUT);
        ShadowActivity.PermissionsRequest request = shadowOf(hub).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Robolectric never answers a permission request by itself, so a refusal of both
        // permissions is sent back by hand.
        hub.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        SignedIn.showing(hub, hub.getString(R.string.no_result_refuse_search));
        // An empty finder may have no adapter or an empty one; either passes.
        assertTrue(((ListView) hub.findViewById(R.id.map_listview_agency)).getAdapter() == null
                || ((ListView) hub.findViewById(R.id.map_listview_agency)).getAdapter().getCount() == 0);
    }

    @Test
    public void theCustomersOwnAgencyOpensFromTheHubAndBooksAnAppointment() {
        // The customer's own agency appears on the contact tab once the hub has loaded it.
        DashboardActivity dashboard = SignedIn.dashboard();
        SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
        SignedIn.showing(dashboard, "Niort Centre");
        dashboard.findViewById(R.id.rlAgenceConnected).performClick();
        SignedIn.until(dashboard, AgencyDetailFragment.class);
        SignedIn.showing(dashboard, "DURAND Sophie");
        // The booking link is found by its text anywhere in the window, since the test has no id
        // for it.
        SignedIn.withText(dashboard.getWindow().getDecorView(), "Prendre rendez-vous").performClick();
        SignedIn.until(dashboard, GetRdvFragment.class);
    }

    @Test
    public void theCustomersOwnAgencyLeadsToTheFinder() {
        DashboardActivity dashboard = SignedIn.dashboard();
        SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
        SignedIn.showing(dashboard, "Niort Centre");
        dashboard.findViewById(R.id.rlAgenceConnected).performClick();
        SignedIn.showing(dashboard, "DURAND Sophie");
        // Here the link is looked up only inside the detail fragment's view.
        SignedIn.withText(container(dashboard).getView(), "Trouver une agence").performClick();
        SignedIn.until(dashboard, AgencyMainFragment.class);
    }
}
