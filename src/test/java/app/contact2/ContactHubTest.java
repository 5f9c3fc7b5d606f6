package app.contact2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * What the contact hub opens from the sign-in screen: the assistance call sheet (numbers from the
 * version check's parameters), the complaint entry and the agency finder.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactHubTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private static Activity openHub() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_contact).performClick();
        Activity hub = AppDriver.followNext();
        assertTrue(hub instanceof UrgenceActivity);
        shown(hub, R.id.svContactUs);
        return hub;
    }

    private static View shown(Activity activity, int id) {
        AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), TIMEOUT);
        return activity.findViewById(id);
    }

    private static String dialled() {
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getData().getSchemeSpecificPart();
    }

    @Test
    public void assistanceCallsTheNumbersOfTheVersionCheck() {
        Activity hub = openHub();
        hub.findViewById(R.id.rlAssistance2424).performClick();
        shown(hub, R.id.btnAssistanceHabitationCall).performClick();
        AppDriver.idle();
        // The call sheet: France or abroad
        View sheet = com.google.android.material.bottomsheet.BottomSheetDialog.class.cast(
                org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(sheet).contains("Depuis l'étranger"), TIMEOUT);
        ((android.view.ViewGroup) sheet).getChildAt(0).performClick();
        assertEquals("0800000101", dialled());

        // The deaf users' SMS block shows since an SMS number is given, and 112 is always there
        assertTrue(hub.findViewById(R.id.llAssistanceSourds).isShown());
        hub.findViewById(R.id.rlAssistance2424Secours).performClick();
        assertEquals("112", dialled());
    }

    @Test
    public void theComplaintIsForSignedInCustomersAndTheAgencyFinderOpens() {
        Activity hub = openHub();
        assertEquals(View.GONE, hub.findViewById(R.id.llReclamation).getVisibility());
        hub.findViewById(R.id.rlAgenceNoConnected).performClick();
        AppDriver.idle();
        assertTrue(shown(hub, R.id.map_listview_agency).isShown());
    }
}
