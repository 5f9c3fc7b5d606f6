package com.brarivex.app.appmobile.ui.activity.authentification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.brarivex.maafetmoi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The update gate of the sign-in screen: the service's answer for this version (a dismissible
 * dialog) and the remote configuration's minimum version (a dialog that cannot be closed).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateGateTest {

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
    }

    /** The sign-in screen of an app installed at this version, shown, left and shown again. */
    private static AuthentificationActivity signInScreenAt(String version) {
        shadowOf(AppDriver.app().getPackageManager()).getInternalMutablePackageInfo(AppDriver.app().getPackageName()).versionName = version;
        SignIn.startBackend();
        SignIn.installBrowser();
        AppDriver.launch();
        AppDriver.advance(Duration.ofSeconds(2));
        Intent signIn = shadowOf(AppDriver.app()).getNextStartedActivity();
        ActivityController<AuthentificationActivity> controller = Robolectric.buildActivity(AuthentificationActivity.class, signIn).setup();
        SignIn.answerDialogs();
        // the service's answer comes in the background; the screen reads it when shown again
        AuthentificationViewModel viewModel = new ViewModelProvider(controller.get()).get(AuthentificationViewModel.class);
        AppDriver.idleUntil(viewModel::isVersionIncompatible2, Duration.ofSeconds(20));
        controller.pause().resume();
        return controller.get();
    }

    private static String message(Dialog dialog) {
        return AppDriver.visibleTexts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void versionTheServiceNoLongerSupportsGetsTheOptionalDialog() {
        AuthentificationActivity signIn = signInScreenAt("0.9.5");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(message(dialog).contains(signIn.getString(R.string.version_force_update)));
        assertTrue(message(dialog).contains(signIn.getString(R.string.version_cancel_update_btn)));
    }

    @Test
    public void versionBelowTheRemoteMinimumGetsTheBlockingDialog() {
        AuthentificationActivity signIn = signInScreenAt("0.8.0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(message(dialog).contains("Mise à jour obligatoire"));
        assertFalse(message(dialog).contains(signIn.getString(R.string.version_cancel_update_btn)));
    }
}
