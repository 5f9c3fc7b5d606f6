/*
 * Checks the privacy and cookies web pages, reached from the sign-in screen's footer tiles or from
 * a dashboard's drawer. Each test inspects the page's WebView through its shadow: the URL last
 * loaded, the JavaScript interface registered as "nativeBridge", and the WebViewClient's answers
 * for links. Calling a bridge's openPrivacyCenter directly acts as the page's script would.
 * AppDriver.followNext then starts the activity the app asked for, so its class and texts can be
 * checked. Started intents are read from the application shadow's queue, and each read removes the
 * next one.
 */
package privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.zentatix.lib.consent.TCPrivacyCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.base.BaseActivity;
import app.contact2.SignedIn;
import privacy.cookies.NativeBridge;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Job: the privacy and cookies pages, from the sign-in screen's footer and the dashboard's drawer;
 * their pages open the privacy center through the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPagesTest {

    @Test
    public void thePrivacyPageOpensThePrivacyCenterThroughItsBridge() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_vie_privee).performClick();
        // The tile click only queues an intent; followNext starts that page and returns it.
        Activity page = AppDriver.followNext();
        WebView web = page.findViewById(R.id.webView);
        // The loaded URL is compared with the string resource, so the test holds whatever the
        // resource says.
        assertEquals(signIn.getString(R.string.url_vie_privee), shadowOf(web).getLastLoadedUrl());

        ((PrivacyCenterBridge) shadowOf(web).getJavascriptInterface("nativeBridge")).openPrivacyCenter();

        // The bridge call queues the privacy center, and "Gérer mes choix" is one of the texts it
        // shows.
        Activity center = AppDriver.followNext();
        assertTrue(center instanceof TCPrivacyCenter);
        assertTrue(AppDriver.visibleTexts(center).contains("Gérer mes choix"));
    }

    @Test
    public void theDrawersPrivacyPageOpensInTheDashboardWithItsBridge() {
        BaseActivity dashboard = (BaseActivity) SignIn.toDashboard();
        // the home screen is in place (it replaces the container once its tiles are loaded)
        AppDriver.idleUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.container) != null, Duration.ofSeconds(10));
        // The drawer is opened through its fragment, and idle runs its layout before the entry is
        // clicked.
        dashboard.getDrawerFragment().openDrawer();
        AppDriver.idle();
        dashboard.findViewById(R.id.tvNavigationViePrivee).performClick();
        // In the dashboard the page is a fragment found by tag, not a new activity, so the WebView
        // is then read from the dashboard itself.
        AppDriver.idleUntil(() -> dashboard.getSupportFragmentManager().findFragmentByTag("ViePriveeFragment") != null, Duration.ofSeconds(10));

        WebView web = dashboard.findViewById(R.id.webView);
        assertEquals(dashboard.getString(R.string.url_vie_privee), shadowOf(web).getLastLoadedUrl());
        // Only the bridge's type is checked here; it is the same class the sign-in screen's
        // privacy page uses.
        assertTrue(shadowOf(web).getJavascriptInterface("nativeBridge") instanceof PrivacyCenterBridge);
    }

    @Test
    public void theCookiesPageOpensThePrivacyCenterThroughItsBridge() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_cookies).performClick();
        Activity page = AppDriver.followNext();
        WebView web = page.findViewById(R.id.cookies_webView);
        assertEquals(signIn.getString(R.string.url_cookies), shadowOf(web).getLastLoadedUrl());

        ((NativeBridge) shadowOf(web).getJavascriptInterface("nativeBridge")).openPrivacyCenter();

        // The cookies page registers a different bridge class, NativeBridge, yet it opens the same
        // privacy center.
        assertTrue(AppDriver.followNext() instanceof TCPrivacyCenter);
    }

    /** The cookies page's own links stay in it; a link to another site opens in the browser, not in the page holding the bridge. */
    @Test
    public void theCookiesPageOpensOtherSitesInTheBrowser() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_cookies).performClick();
        WebView web = AppDriver.followNext().findViewById(R.id.cookies_webView);
        // false leaves the link to the WebView to load; true means the client took it over itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.insurer.example/cookies/liste"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.other.example/"));
        // The link the client took over left an ACTION_VIEW intent in the queue, with the link as
        // its data.
        Intent browser = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.other.example/", browser.getDataString());
    }

    @Test
    public void aMailLinkWithNoMailAppLeavesEachPageOpen() {
        Activity signIn = SignIn.toSignInScreen();
        // The device has no mail app: from here, starting an activity no app handles fails
        shadowOf(AppDriver.app()).checkActivities(true);
        // Each page is opened and its mail link tapped in turn; the tiles are clicked on the same
        // sign-in screen, so reaching the next step shows the previous page did not crash.
        signIn.findViewById(R.id.cl_authent_covea_bloc_vie_privee).performClick();
        tapMailLink(AppDriver.followNext().findViewById(R.id.webView));
        signIn.findViewById(R.id.cl_authent_covea_bloc_cookies).performClick();
        tapMailLink(AppDriver.followNext().findViewById(R.id.cookies_webView));

        // The life space is a third route: a separate dashboard whose drawer holds its own privacy
        // entry, picked through SignedIn.choose.
        signIn.findViewById(R.id.bt_authent_covea_acceder_espace_maafvie).performClick();
        DashboardActivity lifeSpace = (DashboardActivity) AppDriver.followNext();
        SignedIn.choose(lifeSpace, R.id.tvNavigationViePriveeVie, PrivacyFragment.class);
        tapMailLink(lifeSpace.findViewById(R.id.webView));
    }

    private static void tapMailLink(WebView web) {
        // true means the client handled the mailto link itself; null means no activity was
        // recorded as started, since no app could take the intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:dpo@insurer.example"));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
