/*
 * Follows the first-start flow on the sign-in screen. The privacy dialog shows and consent is
 * required; accepting all saves six categories and raises a second dialog asking about
 * notifications, and declining that ends the flow. A relaunch through the splash then checks that
 * no dialog is showing, because the stored choice is read back.
 */
package com.zentatix.lib.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.consent.ConsentPreferences;
import tagging.TagManager;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Job: the first-start consent dialog of the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartConsentTest {

    @Test
    public void acceptingAllIsStoredThenTheNotificationsAreAsked() {
        Activity signIn = SignIn.arriveAtSignIn();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(privacy.findViewById(R.id.partenaires_text).isShown());
        assertTrue(TagManager.getInstance().isConsentRequired(signIn));

        ((androidx.appcompat.app.AlertDialog) privacy).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        assertFalse(TagManager.getInstance().isConsentRequired(signIn));
        assertTrue(ConsentPreferences.getSavedCategories(signIn).containsAll(Arrays.asList(
                "PRIVACY_CAT_1", "PRIVACY_CAT_2", "PRIVACY_CAT_3", "PRIVACY_CAT_4", "PRIVACY_CAT_5", "PRIVACY_CAT_6")));
        Dialog notifications = ShadowDialog.getLatestDialog();
        // Reference inequality proves a new dialog opened, rather than the privacy dialog still
        // being the latest.
        assertTrue(notifications != privacy && notifications.isShowing());
        TextView question = notifications.findViewById(android.R.id.message);
        assertEquals(signIn.getString(R.string.popup_accengage_rgpd_describe), question.getText().toString());
        ((androidx.appcompat.app.AlertDialog) notifications).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // The choice is read back: the next start does not ask again.
        AppDriver.launch();
        // Two seconds covers the splash's hand-off delay, so followNext reaches sign-in.
        AppDriver.advance(Duration.ofSeconds(2));
        AppDriver.followNext();
        // If no dialog opens on this start, the latest dialog is still the dismissed notifications
        // dialog, which is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
