package com.brarivex.app.appmobile.ui.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void launcherShowsTheVersionThenOpensSignIn() {
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof LoadingActivity);
        String version = splash.getString(R.string.settings_version, MaafApp.getAppVersion());
        assertTrue(AppDriver.visibleTexts(splash).contains(version));

        AppDriver.advance(Duration.ofMillis(1900));
        assertNull(org.robolectric.Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity());

        AppDriver.advance(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        Activity signIn = AppDriver.followNext();
        assertNotNull(signIn);
        assertEquals(AuthentificationActivity.class, signIn.getClass());
    }
}
