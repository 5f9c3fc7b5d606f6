/*
 * Robolectric tests of the dashboard's left drawer in its two modes. In the customer mode each
 * item is tapped through choose, which drives the drawer by hand and checks that the section opens
 * only after the drawer closes. In the life-space mode the dashboard loads a web view. The page's
 * JavaScript bridge, called directly here, then switches the drawer from the guest item to the
 * member items. HomeScreenTest's helpers supply the signed-in dashboard and the fragment currently
 * in its container.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.service.JavaScriptInterface;
import com.brarivex.app.appmobile.ui.activity.dashboard.dashboard_old.NavigationDrawerLeftFragment;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.certificate.DashboardPopcornFragment;
import app.contract.ui.ContractListFragment;
import app.faq.ResultMainFragment;
import app.mentions.MentionsFragment;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Job: the drawer's items open their sections once the drawer has closed; in the life-space mode
 * the drawer shows the web space's items instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    @Test
    public void drawerItemsOpenTheirSectionsAfterTheDrawerCloses() {
        DashboardActivity dashboard = HomeScreenTest.toHome();
        NavigationDrawerLeftFragment drawer = dashboard.getDrawerFragment();
        // The visible texts are used as the failure message, so a wrong identity line shows what
        // the screen held; only the courtesy title at the start is checked.
        assertTrue(AppDriver.visibleTexts(dashboard).toString(), drawer.getCustomerIdentityText().getText().toString().startsWith("Mme"));

        choose(dashboard, R.id.tv_navigationContract, ContractListFragment.class);
        choose(dashboard, R.id.tv_navigationQuestion, ResultMainFragment.class);
        choose(dashboard, R.id.tvNavigationMentions, MentionsFragment.class);
        choose(dashboard, R.id.tv_navigationDashboard, DashboardPopcornFragment.class);
        // Moving between sections from the drawer leaves no back-stack entry, so the count is
        // still zero after four choices.
        assertEquals(0, dashboard.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theLifeSpaceShowsTheWebSpaceAndItsDrawerItems() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.bt_authent_covea_acceder_espace_maafvie).performClick();
        DashboardActivity dashboard = (DashboardActivity) AppDriver.followNext();
        NavigationDrawerLeftFragment drawer = dashboard.getDrawerFragment();
        WebView web = dashboard.findViewById(R.id.webViewMAAFVie);
        // In the life-space mode the web view loads the bridge's LOGIN address, and the native
        // menu list is hidden in favour of the scroll view.
        assertEquals(JavaScriptInterface.LOGIN, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, drawer.getMenuListLayout().getVisibility());
        assertEquals(View.VISIBLE, drawer.getMenuScrollView().getVisibility());
        assertEquals(View.VISIBLE, drawer.getConnectVieItem().getVisibility());
        assertEquals(View.GONE, drawer.getContractVieItem().getVisibility());

        // The page reports the signed-in member: the member items show, the guest item goes
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("nativeBridge"))
                .userIsAuthenticatedWithFirstnameLastNameUserID("claire", "martin", "42");
        // idle lets the bridge's report reach the drawer before the checks. The names arrive in
        // lower case and are shown with a capitalised first name and an upper-case last name.
        AppDriver.idle();
        assertEquals(View.VISIBLE, drawer.getContractVieItem().getVisibility());
        assertEquals(View.GONE, drawer.getConnectVieItem().getVisibility());
        assertEquals("Claire MARTIN", drawer.getCustomerIdentityText().getText().toString());
    }

    /**
     * Opens the drawer, taps the item and lets the drawer finish closing (Robolectric draws no
     * frames, so the slide is ended by hand), then waits for the section it opens.
     */
    private static void choose(DashboardActivity dashboard, int item, Class<? extends Fragment> section) {
        NavigationDrawerLeftFragment drawer = dashboard.getDrawerFragment();
        // Passing false opens the drawer without animation, so it is already open when the call
        // returns.
        drawer.getDrawerLayout().openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen());
        dashboard.findViewById(item).performClick();
        // Advancing 200 ms gives any navigation started by the click time to run, so the check
        // below would see a section that opened too early.
        AppDriver.advance(Duration.ofMillis(200));
        assertTrue("navigation waits for the drawer to close", !section.isInstance(HomeScreenTest.shown(dashboard)));
        // Once the drawer is closed, the wait ends as soon as the container holds an instance of
        // the section class.
        drawer.getDrawerLayout().closeDrawer(GravityCompat.START, false);
        AppDriver.idleUntil(() -> section.isInstance(HomeScreenTest.shown(dashboard)), TIMEOUT);
    }
}
