/*
 * Drives the approved-repairer search end to end with the geocoder shadow installed. openSearch
 * signs in, goes through the drawer to the contact hub and picks the vehicle and repair filters;
 * choosePlace types a place into the city search and waits for the search screen to come back. One
 * test searches around a typed town, opens the result list and then a repairer's detail. The other
 * cancels the position search made on opening, chooses the location entry and feeds a simulated
 * GPS fix. Both wait for the same garage name, relying on ClaimsDriver's waits and AppDriver's
 * looper idling.
 */
package disaster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.bravafen.ui.BravaFenFilterFragment;
import app.bravafen.ui.BravaFenFragment;
import app.bravafen.ui.BravaFenIntroFragment;
import app.bravafen.ui.RepairerDetailFragment;
import app.renretra.detail.CitySearchFragment;
import testsupport.AppDriver;

/**
 * Job 8: the approved repairers from the contact hub: the vehicle and repair filters, a search
 * around a town, the list of repairers found and one repairer's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrenchGeocoder.class)
public class RepairerSearchTest {

    /** Signed in, the contact hub's approved repairers, the car body filters picked: the search screen. */
    private static DashboardActivity openSearch() {
        DashboardActivity dashboard = ClaimsDriver.home();
        // The drawer opens and closes with animation off (false), so the click and the wait after
        // it don't depend on animation time.
        dashboard.getDrawerFragment().getDrawerLayout().openDrawer(GravityCompat.START, false);
        dashboard.findViewById(R.id.tv_navigationContact).performClick();
        dashboard.getDrawerFragment().getDrawerLayout().closeDrawer(GravityCompat.START, false);
        // The tile is checked both for existence and for isShown, because the contact screen only
        // appears after the click; clicking earlier would hit a null or hidden view.
        AppDriver.idleUntil(() -> dashboard.findViewById(R.id.rlReparateurAgree) != null && dashboard.findViewById(R.id.rlReparateurAgree).isShown(), ClaimsDriver.TIMEOUT);
        dashboard.findViewById(R.id.rlReparateurAgree).performClick();

        ClaimsDriver.waitFor(dashboard, BravaFenIntroFragment.class);
        // Each tap comes after a wait for the fragment holding that button, because the taps only
        // work in this order: intro, then filters, then validation.
        ClaimsDriver.tap(dashboard, "Continuer");
        ClaimsDriver.waitFor(dashboard, BravaFenFilterFragment.class);
        ClaimsDriver.tap(dashboard, "Automobile");
        ClaimsDriver.tap(dashboard, "Carrosserie");
        ClaimsDriver.tap(dashboard, "Valider");
        ClaimsDriver.waitFor(dashboard, BravaFenFragment.class);
        return dashboard;
    }

    /** The place typed in the search field's city search. */
    private static void choosePlace(DashboardActivity dashboard, String place) {
        // The search field is opened by a touch-down event at point (1,1) with times and meta
        // state 0, not by performClick.
        dashboard.findViewById(R.id.tv_search_pro).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idleUntil(() -> dashboard.findViewById(R.id.editText_search_city) != null, ClaimsDriver.TIMEOUT);
        EditText town = dashboard.findViewById(R.id.editText_search_city);
        town.setText(place);
        // onEditorAction with IME_ACTION_DONE submits the text as the keyboard's Done key would.
        town.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The city search is a separate fragment; waiting for BravaFenFragment again means it has
        // closed and the search screen is back.
        ClaimsDriver.waitFor(dashboard, BravaFenFragment.class);
    }

    @Test
    public void repairersFoundAroundATownShowTheirDetail() {
        DashboardActivity dashboard = openSearch();
        // "Filtrer par" opens the filters again
        ClaimsDriver.tap(dashboard, "Filtrer par");
        ClaimsDriver.waitFor(dashboard, BravaFenFilterFragment.class);
        // Popping the back stack leaves the filters without validating them again, so the search
        // keeps the filters picked in openSearch.
        dashboard.getSupportFragmentManager().popBackStack();
        ClaimsDriver.waitFor(dashboard, BravaFenFragment.class);

        choosePlace(dashboard, "Niort");
        // The typed town is found through FrenchGeocoder's name match, and the garage name only
        // appears once results around it are shown.
        ClaimsDriver.waitText(dashboard, "Garage du Centre");

        dashboard.findViewById(R.id.tv_display_result_list).performClick();
        AppDriver.idle();
        ListView found = dashboard.findViewById(R.id.listViewResultRepairer);
        // getChildAt(0) needs the list laid out, which the idle above provides; the first row is
        // clicked at position 0 with id 0.
        found.performItemClick(found.getChildAt(0), 0, 0);
        ClaimsDriver.waitFor(dashboard, RepairerDetailFragment.class);
        // The detail shows the name in upper case; the failure message lists every visible text,
        // so a mismatch shows what the screen held.
        assertTrue(AppDriver.visibleTexts(dashboard).toString(), AppDriver.visibleTexts(dashboard).contains("GARAGE DU CENTRE"));
    }

    /** "Choisir un lieu" before the device's position is known: the position is asked for, then searched around. */
    @Test
    public void myPositionChosenBeforeAnyIsKnownIsAskedForThenSearchedAround() {
        // selectedCity is static, so it is cleared first; otherwise a city left by an earlier test
        // in the same JVM could be searched instead of the device's position.
        CitySearchFragment.selectedCity = null;
        // Permissions, location and the GPS provider are all enabled before the screen opens, so
        // the app asks for a position rather than stopping at a refusal.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DashboardActivity dashboard = openSearch();
        // the search of the position on opening is cancelled: no position known
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), ClaimsDriver.TIMEOUT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the cancellation's effects before the place is chosen, so no position is known yet.
        AppDriver.idle();

        // The place typed is the app's own label for choosing the location, taken from the string
        // resource, so it matches whatever the resource holds.
        choosePlace(dashboard, dashboard.getString(R.string.search_pro_choose_loc));
        Location niort = new Location(LocationManager.GPS_PROVIDER);
        niort.setLatitude(46.3237);
        niort.setLongitude(-0.4588);
        niort.setAccuracy(20);
        // The fix is stamped with the current time and an accuracy of 20 metres; once simulated,
        // FrenchGeocoder.getFromLocation reports the town at these coordinates.
        niort.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(niort);
        ClaimsDriver.waitText(dashboard, "Garage du Centre");
    }
}
