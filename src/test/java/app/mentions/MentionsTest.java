/*
 * Opens the legal mentions from the sign-in footer and checks the web address loaded. It also
 * checks how the page's web client routes links: links on the same site load in place, and other
 * sites go out to a viewer intent.
 */
package app.mentions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;
import testsupport.SignIn;

/** The legal mentions, as the sign-in screen's footer opens them. */
@RunWith(RobolectricTestRunner.class)
public class MentionsTest {

    @Test
    public void theSignInFooterOpensTheLegalMentionsPage() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_infos_legales).performClick();
        // The footer click starts the mentions in a new activity, and followNext returns it.
        Activity host = AppDriver.followNext();
        WebView page = host.findViewById(R.id.mentionsLegalesWebView);
        String loaded = shadowOf(page).getLastLoadedUrl();
        // The address doubles as the failure message, so a wrong one shows in the report; only the
        // scheme and the path are checked, not the host.
        assertTrue(loaded, loaded.startsWith("http") && loaded.contains("/mentions-legales"));
    }

    /** The mentions' own links stay in the page; a link to another site opens in the browser, not in the page holding the bridge. */
    @Test
    public void theLegalMentionsOpenOtherSitesInTheBrowser() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_infos_legales).performClick();
        WebView page = AppDriver.followNext().findViewById(R.id.mentionsLegalesWebView);
        // Builds a link with the loaded page's scheme and host but a different path, to act as one
        // of the mentions' own links.
        String own = Uri.parse(shadowOf(page).getLastLoadedUrl()).buildUpon().path("/donnees-personnelles").build().toString();
        // false means the web view loads the link itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own));
        // true means the client has taken the link over, which must have started an ACTION_VIEW
        // for it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.other.example/"));
        // The intent started by the override carries the foreign address unchanged.
        Intent browser = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.other.example/", browser.getDataString());
    }
}
