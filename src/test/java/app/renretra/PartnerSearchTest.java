package app.renretra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.prestationSante.SearchProSpecialite;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.contract.ui.ContractSanteEmployeFragment;
import app.contract.ui.ContractsApp;
import app.renretra.detail.CitySearchFragment;
import app.renretra.detail.ProfessionalHealthSearchFragment;
import app.renretra.detail.RenreTraDetailFragment;
import app.renretra.detail.RenreTraResultFragment;
import disaster.FrenchGeocoder;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Job 9's health-partner search, from an employee's health contract: a specialty, a town or the
 * device's position, the partners found there (within reach, of that specialty), one partner's
 * detail; and the searches that find nothing or are not made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrenchGeocoder.class)
public class PartnerSearchTest {

    @Test
    public void partnersOfASpecialtyAroundATownShowTheirDetail() {
        DashboardActivity dashboard = search();
        ListView found = opticiansOfNiort(dashboard);
        // the opticians near Niort, nearest first; not the dentist, nor the optician of La Rochelle
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("[OPTIQUE DE LA BRÈCHE, OPTIQUE SAINT-JEAN]", names(found).toString());
        found.performItemClick(found.getChildAt(1), 1, 1);
        ContractsApp.waitFor(dashboard, RenreTraDetailFragment.class);
        ContractsApp.showing(dashboard, "OPTIQUE SAINT-JEAN");
        // without opening hours, its half-day closures: closed on Monday mornings
        assertTrue(dashboard.findViewById(R.id.pro_health_timetable_day_etat_layout).isShown());
        assertFalse(dashboard.findViewById(R.id.pro_health_timetable_layout).isShown());
        assertEquals("Fermé", ((TextView) dashboard.findViewById(R.id.timetable_monday_am_value)).getText().toString());
    }

    /** The screen turns on a partner's detail: the recreated screen shows it again. */
    @Test
    public void aPartnersDetailShowsAgainAfterTheScreenTurns() {
        DashboardActivity dashboard = search();
        ListView found = opticiansOfNiort(dashboard);
        found.performItemClick(found.getChildAt(1), 1, 1);
        ContractsApp.showing(dashboard, "OPTIQUE SAINT-JEAN");

        DashboardActivity turned = (DashboardActivity) AppDriver.recreate(dashboard);
        ContractsApp.waitFor(turned, RenreTraDetailFragment.class);
        ContractsApp.showing(turned, "OPTIQUE SAINT-JEAN");
        assertEquals("Fermé", ((TextView) turned.findViewById(R.id.timetable_monday_am_value)).getText().toString());
    }

    /** The screen turns before the partner's detail answers: the answer to the screen left shows nothing, the new screen shows the detail. */
    @Test
    public void aPartnersDetailAnsweringAfterTheScreenTurnedShowsOnTheNewScreen() {
        DashboardActivity dashboard = search();
        ListView found = opticiansOfNiort(dashboard);
        DashboardActivity turned;
        synchronized (backend.Backend.latest) {
            // the stand-in backend answers nothing until this block ends
            found.performItemClick(found.getChildAt(1), 1, 1);
            AppDriver.idle();
            turned = (DashboardActivity) AppDriver.recreate(dashboard);
        }
        ContractsApp.waitFor(turned, RenreTraDetailFragment.class);
        ContractsApp.showing(turned, "OPTIQUE SAINT-JEAN");
        // the answer to the screen left comes in too
        long end = System.currentTimeMillis() + 1000;
        AppDriver.idleUntil(() -> System.currentTimeMillis() > end, ContractsApp.TIMEOUT);
    }

    @Test
    public void withoutATownTheDevicePositionIsSearchedOnceLocationIsAllowed() {
        DashboardActivity dashboard = search();
        // a town before any specialty: nothing is searched
        chooseTown(dashboard, "Niort");
        assertEquals("", ((TextView) dashboard.findViewById(R.id.tv_search_pro)).getText().toString());
        assertFalse(onMap(dashboard, "Optique de la Brèche"));

        // a specialty without a town asks for the position; refused, nothing can be found
        chooseSpecialty(dashboard, "Optique");
        answerLocation(dashboard, PackageManager.PERMISSION_DENIED);
        ContractsApp.showing(dashboard, "Aucun professionnel trouvé");

        // asked again and allowed: the opticians around the device's position
        chooseSpecialty(dashboard, "Optique");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) dashboard.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        answerLocation(dashboard, PackageManager.PERMISSION_GRANTED);
        Location laRochelle = new Location(LocationManager.GPS_PROVIDER);
        laRochelle.setLatitude(46.1591);
        laRochelle.setLongitude(-1.1520);
        laRochelle.setAccuracy(20);
        laRochelle.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(laRochelle);
        ContractsApp.until(() -> onMap(dashboard, "Optique du Vieux-Port"));
        assertFalse(onMap(dashboard, "Optique de la Brèche"));

        // its marker's window opens the partner's detail, with its opening hours
        tapMarker(dashboard, "Optique du Vieux-Port");
        ContractsApp.tapText(dashboard.getWindow().getDecorView(), "OPTIQUE DU VIEUX-PORT");
        ContractsApp.waitFor(dashboard, RenreTraDetailFragment.class);
        ContractsApp.showing(dashboard, "10:00-19:00");
        assertTrue(dashboard.findViewById(R.id.pro_health_timetable_layout).isShown());
    }

    @Test
    public void aSpecialtyWithoutPartnersThereOrAnUnknownTownFindsNothing() {
        DashboardActivity dashboard = search();
        chooseSpecialty(dashboard, "Audioprothèse");
        answerLocation(dashboard, PackageManager.PERMISSION_DENIED);
        chooseTown(dashboard, "Niort");
        closeNoResult();
        assertFalse(dashboard.findViewById(R.id.ll_bloc_filter).isShown());

        chooseSpecialty(dashboard, "Optique");
        ContractsApp.until(() -> onMap(dashboard, "Optique de la Brèche"));
        chooseTown(dashboard, "Nulle-part");
        closeNoResult();
        assertFalse(onMap(dashboard, "Optique de la Brèche"));

        // a town found again: its partners and the way to their list are back
        chooseTown(dashboard, "Niort");
        ContractsApp.until(() -> onMap(dashboard, "Optique de la Brèche"));
        assertTrue(dashboard.findViewById(R.id.tv_display_result_list).isShown());

        // filtered on access for reduced mobility: the other optician goes
        dashboard.findViewById(R.id.iv_filter_result).performClick();
        AppDriver.idle();
        Dialog filters = ShadowDialog.getLatestDialog();
        ((CompoundButton) filters.findViewById(R.id.switch_pro_health_acces_reduit)).setChecked(true);
        ContractsApp.press(filters, DialogInterface.BUTTON_POSITIVE);
        ContractsApp.until(() -> onMap(dashboard, "Optique de la Brèche") && !onMap(dashboard, "Optique Saint-Jean"));
    }

    /** The list of the opticians around Niort. */
    static ListView opticiansOfNiort(DashboardActivity dashboard) {
        chooseSpecialty(dashboard, "Optique");
        answerLocation(dashboard, PackageManager.PERMISSION_DENIED);
        chooseTown(dashboard, "Niort");
        ContractsApp.until(() -> onMap(dashboard, "Optique de la Brèche"));
        dashboard.findViewById(R.id.tv_display_result_list).performClick();
        ContractsApp.waitFor(dashboard, RenreTraResultFragment.class);
        ListView found = dashboard.findViewById(R.id.lv_search_pro_result);
        ContractsApp.until(() -> found.getChildCount() > 1);
        return found;
    }

    /** Signed in as an employee, the health contract's button to the partner search. */
    static DashboardActivity search() {
        Activity signIn = SignIn.toSignInScreen();
        backend.Backend.latest.data("personne").getAsJsonObject("societaire").addProperty("salarieMaaf", true);
        DashboardActivity dashboard = ContractsApp.toHome(SignIn.signInFrom(signIn));
        ContractsApp.openContract(dashboard, "SAN-002727");
        ContractsApp.waitFor(dashboard, ContractSanteEmployeFragment.class);
        ContractsApp.tap(dashboard, R.id.bt_contractSearchPro);
        ContractsApp.waitFor(dashboard, ProfessionalHealthSearchFragment.class);
        return dashboard;
    }

    /** The toolbar's specialty button, then the specialty's row of its dialog. */
    static void chooseSpecialty(DashboardActivity dashboard, String name) {
        dashboard.findViewById(R.id.bt_search_pro).performClick();
        AppDriver.idle();
        ListView specialties = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list_check);
        for (int i = 0; i < specialties.getAdapter().getCount(); i++) {
            if (((SearchProSpecialite) specialties.getAdapter().getItem(i)).getName().equals(name)) {
                specialties.performItemClick(null, i, i);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no specialty " + name);
    }

    /** The place field, then a town typed in the town search. */
    static void chooseTown(DashboardActivity dashboard, String town) {
        dashboard.findViewById(R.id.tv_search_pro).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ContractsApp.waitFor(dashboard, CitySearchFragment.class);
        EditText field = dashboard.findViewById(R.id.editText_search_city);
        field.setText(town);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ContractsApp.waitFor(dashboard, ProfessionalHealthSearchFragment.class);
        AppDriver.idle();
    }

    /** The user answers the location permission the search asked for, as Android hands it back. */
    static void answerLocation(DashboardActivity dashboard, int answer) {
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(dashboard).getNextStartedActivityForResult();
            assertTrue("no permission asked", asked != null);
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction()));
        String[] permissions = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] answers = new int[permissions.length];
        java.util.Arrays.fill(answers, answer);
        shadowOf(dashboard).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
        AppDriver.idle();
    }

    static void closeNoResult() {
        Dialog noResult = ContractsApp.dialogShowing("Aucun résultat");
        ContractsApp.press(noResult, DialogInterface.BUTTON_POSITIVE);
    }

    /** Whether the map shows the partner's marker. */
    static boolean onMap(DashboardActivity dashboard, String name) {
        ArrayList<View> found = new ArrayList<>();
        dashboard.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.stream().anyMatch(View::isShown);
    }

    static void tapMarker(DashboardActivity dashboard, String name) {
        ArrayList<View> found = new ArrayList<>();
        dashboard.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        AppDriver.idle();
    }

    static ArrayList<String> names(ListView list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.partner_name)).getText().toString());
        }
        return names;
    }
}
