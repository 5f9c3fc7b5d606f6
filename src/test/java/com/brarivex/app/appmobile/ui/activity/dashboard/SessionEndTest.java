/*
 * Drives one signed-in session on the dashboard. Opening a section schedules a single alarm, and
 * the emergency button shows the contact hub with its contact-level flag set. Firing that same
 * alarm raises the expiry dialog, whose positive button finishes the dashboard and starts sign-in.
 * The alarm is taken from Robolectric's shadow alarm manager and fired directly, so no real half
 * hour passes.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.contact2.ContactUsFragment;
import app.solroria.SolroriaFragment;
import testsupport.AppDriver;

/**
 * Job: the toolbar's emergency button opens the contact hub, and the 30-minute session timeout
 * brings the user back to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    /**
     * Upper bound for idleUntil on the emergency navigation; the wait ends as soon as the contact
     * hub is the shown fragment.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    @Test
    public void theEmergencyButtonOpensTheContactHubAndTheTimeoutLeadsBackToSignIn() {
        DashboardActivity dashboard = HomeScreenTest.toHome();

        // A section that the customer uses starts the session's 30 minutes
        HomeScreenTest.open(dashboard, R.id.dashboard_popcorn_solroria_button, SolroriaFragment.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE));
        // Index 0 is fired below as the session timeout, so this count pins it as the only
        // scheduled alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());

        dashboard.findViewById(R.id.button_urgences).performClick();
        AppDriver.idleUntil(() -> HomeScreenTest.shown(dashboard) instanceof ContactUsFragment, TIMEOUT);
        assertTrue(HomeScreenTest.shown(dashboard).getArguments().getBoolean("KEY_BUNDLE_CONTACT_LEVEL"));

        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        AppDriver.idle();
        // The latest dialog is cast to the androidx AlertDialog so its message view and positive
        // button can be read.
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        assertEquals(dashboard.getString(R.string.session_expire),
                ((TextView) expired.findViewById(android.R.id.message)).getText().toString());
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Checked after idling, isFinishing shows the tap ended the dashboard before the next
        // started activity is followed.
        assertTrue(dashboard.isFinishing());
        assertEquals(AuthentificationActivity.class, AppDriver.followNext().getClass());
    }
}
