/*
 * Launches the app from its launcher entry and checks the splash. It shows the app version, hands
 * off to sign-in after a timed delay, and passes deep-link data on, either as boolean extras on
 * the sign-in intent or as values stored through SharedPrefsHelper. AppDriver moves the clock and
 * follows the next started activity, so no test waits in real time.
 */
package com.brarivex.app.appmobile.ui.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.util.SharedPrefsHelper;
import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void launcherShowsTheVersionThenOpensSignIn() {
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof LoadingActivity);
        String version = splash.getString(R.string.settings_version, MaafApp.getAppVersion());
        assertTrue(AppDriver.visibleTexts(splash).contains(version));

        // Together with the 200 ms below, this places the hand-off between 1900 and 2100 ms after
        // launch: nothing has started at 1900 ms, and the splash is finishing at 2100 ms.
        AppDriver.advance(Duration.ofMillis(1900));
        assertNull(org.robolectric.Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity());

        AppDriver.advance(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        Activity signIn = AppDriver.followNext();
        assertNotNull(signIn);
        assertEquals(AuthentificationActivity.class, signIn.getClass());
    }

    @Test
    public void aDeepLinkToTheEmergencyScreenIsHandedToSignIn() {
        // Both deep-link tests install the providers before starting the link intent; the plain
        // launch test does not.
        AppDriver.installProviders();
        Intent link = AppDriver.launcherIntent().setData(Uri.parse("https://app.example/open?type=urgence"));
        AppDriver.start(link);
        Activity signIn = AppDriver.waitForNext(Duration.ofSeconds(3));
        assertTrue(signIn.getIntent().getBooleanExtra("isDeepLinking_urgence", false));
        // The default here is true, so the assertion passes only if the extra is present and set
        // to false, not merely absent.
        assertFalse(signIn.getIntent().getBooleanExtra("isDeepLinking_agence", true));
        assertEquals("urgence", SharedPrefsHelper.getString2("type"));
    }

    @Test
    public void aDeepLinkToAClaimWithAShortReferenceIsHandedToSignIn() {
        AppDriver.installProviders();
        Intent link = AppDriver.launcherIntent().setData(Uri.parse("https://app.example/open?refsinistre=AB1234"));
        AppDriver.start(link);
        Activity signIn = AppDriver.waitForNext(Duration.ofSeconds(3));
        assertEquals(AuthentificationActivity.class, signIn.getClass());
        // The six-character reference is expected left-padded with zeros to twelve characters: six
        // zeros, then AB1234.
        assertEquals("000000AB1234", SharedPrefsHelper.getString2("deepLinkingIDSinistreCovisioto"));
    }
}
