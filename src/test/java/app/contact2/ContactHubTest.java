/*
 * Robolectric tests reach the contact hub in three ways. From the sign-in screen it opens as its
 * own activity; it is also reached from the signed-in drawer and from the emergency button in the
 * life space's toolbar. Dial actions are checked through the started intents, which dialled reads
 * one at a time. One test empties the customer's attached agency in the shared fixture data before
 * signing in, and puts the code back in finally.
 */
package app.contact2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brarivex.app.appmobile.service.JavaScriptInterface;
import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.faq.ResultMainFragment;
import backend.Backend;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The contact hub: from the sign-in screen, the assistance call sheet (numbers from the version
 * check's parameters), the complaint entry and the agency finder; from the signed-in drawer, the
 * customer's agency, the appointment entry and the complaint; from the toolbar's emergency button.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactHubTest {

    /**
     * The upper bound for each polling wait in this class.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private static Activity openHub() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_contact).performClick();
        // The click starts the hub's own activity. The test follows that start and checks that it
        // is the emergency activity.
        Activity hub = AppDriver.followNext();
        assertTrue(hub instanceof UrgenceActivity);
        SignedIn.shown(hub, R.id.svContactUs);
        return hub;
    }

    private static String dialled() {
        // Each call takes the next started intent off Robolectric's queue, so calls must match the
        // order of the dials. The scheme-specific part is the number without its tel scheme.
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getData().getSchemeSpecificPart();
    }

    @Test
    public void assistanceCallsTheNumbersOfTheVersionCheck() {
        Activity hub = openHub();
        hub.findViewById(R.id.rlAssistance2424).performClick();
        SignedIn.shown(hub, R.id.btnAssistanceHabitationCall).performClick();
        AppDriver.idle();
        // The call sheet: France or abroad
        View sheet = com.google.android.material.bottomsheet.BottomSheetDialog.class.cast(
                org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView);
        // Waiting for the abroad option ensures the list is bound before its first row is clicked.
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
        // When signed out, the complaint row is gone from the layout, not just hidden.
        assertEquals(View.GONE, hub.findViewById(R.id.llReclamation).getVisibility());
        hub.findViewById(R.id.rlAgenceNoConnected).performClick();
        AppDriver.idle();
        // The agency finder's list shows inside the same hub activity.
        assertTrue(SignedIn.shown(hub, R.id.map_listview_agency).isShown());
    }

    @Test
    public void theDrawersContactShowsTheCustomersAgencyAndTheComplaintLeadsToTheMediator() {
        DashboardActivity dashboard = SignedIn.dashboard();
        SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
        // The agency name comes from the signed-in customer's data.
        SignedIn.showing(dashboard, "Niort Centre");
        assertTrue(AppDriver.visibleTexts(dashboard).contains("Prendre rendez-vous"));

        dashboard.findViewById(R.id.llReclamation).performClick();
        SignedIn.until(dashboard, ReclamationFragment.class);
        SignedIn.shown(dashboard, R.id.rlReclamationMediateur).performClick();
        SignedIn.until(dashboard, MediatorFragment.class);
        SignedIn.shown(dashboard, R.id.rlMediateurInternet).performClick();
        Intent site = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The mediator's site opens as a view intent carrying the full address from resources.
        assertEquals(dashboard.getString(R.string.mediateur_par_internet_url_full), site.getDataString());
    }

    @Test
    public void withoutAnAttachedAgencyTheDrawersContactLoadsAndOffersTheAgencyFinder() {
        Activity signIn = SignIn.toSignInScreen();
        com.google.gson.JsonObject customer = Backend.latest.data("personne", "societaire").getAsJsonObject();
        // The code is changed before the sign-in below, so the session it starts sees an empty
        // code.
        customer.addProperty("codeAgenceRattachement", "");
        try {
            DashboardActivity dashboard = SignedIn.home(SignIn.signInFrom(signIn));
            SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
            // The appointment's answer ends the loading: the page shows, with the agency finder
            SignedIn.shown(dashboard, R.id.svContactUs);
            AppDriver.idleUntil(() -> dashboard.getLoadingDialog() == null, TIMEOUT);
            // Without an attached agency, the hub offers the same finder row that signed-out users
            // see.
            assertTrue(dashboard.findViewById(R.id.rlAgenceNoConnected).isShown());
        } finally {
            // This restores the fixture's attached agency code for later tests.
            customer.addProperty("codeAgenceRattachement", "79001");
        }
    }

    @Test
    public void theToolbarsEmergencyButtonOpensTheHubAboveTheScreen() {
        Activity signIn = SignIn.toSignInScreen();
        // This button opens the life space, a dashboard activity built around a web view.
        signIn.findViewById(R.id.bt_authent_covea_acceder_espace_maafvie).performClick();
        DashboardActivity lifeSpace = (DashboardActivity) AppDriver.followNext();
        // The life space's page reports its member signed in: the drawer shows the member's items
        ((JavaScriptInterface) shadowOf((WebView) lifeSpace.findViewById(R.id.webViewMAAFVie)).getJavascriptInterface("nativeBridge"))
                .userIsAuthenticatedWithFirstnameLastNameUserID("claire", "martin", "42");
        // Once the member's items are in the drawer, the life questions screen can be chosen. It
        // becomes the screen the hub opens above.
        SignedIn.choose(lifeSpace, R.id.tvNavigationQuestionVie, ResultMainFragment.class);

        // The emergency button opens the hub as a fragment of the same activity, titled for the
        // life insurance contact.
        SignedIn.shown(lifeSpace, R.id.button_urgences).performClick();
        SignedIn.until(lifeSpace, ContactUsFragment.class);
        SignedIn.showing(lifeSpace, "Contacter l'assurance vie");
        // Opened as a sub-level: Back returns to the screen it was opened from
        lifeSpace.getSupportFragmentManager().popBackStack();
        SignedIn.until(lifeSpace, ResultMainFragment.class);
    }
}
