package com.brarivex.app.appmobile.ui.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.certificate.DashboardPopcornFragment;
import app.contact2.ContactUsFragment;
import app.solroria.SolroriaFragment;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Job: the toolbar's emergency button opens the contact hub, and the 30-minute session timeout
 * brings the user back to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    @Test
    public void theEmergencyButtonOpensTheContactHubAndTheTimeoutLeadsBackToSignIn() {
        DashboardActivity dashboard = (DashboardActivity) SignIn.toDashboard();
        AppDriver.idleUntil(() -> HomeScreenTest.shown(dashboard) instanceof DashboardPopcornFragment, TIMEOUT);

        Fragment contact = HomeScreenTest.open(dashboard, R.id.button_urgences, ContactUsFragment.class);
        assertTrue(contact.getArguments().getBoolean("KEY_BUNDLE_CONTACT_LEVEL"));

        // A section that the customer uses starts the session's 30 minutes
        dashboard.findViewById(R.id.dashboard_popcorn_solroria_button).performClick();
        AppDriver.idleUntil(() -> HomeScreenTest.shown(dashboard) instanceof SolroriaFragment, TIMEOUT);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        AppDriver.idle();

        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        assertEquals(dashboard.getString(R.string.session_expire),
                ((TextView) expired.findViewById(android.R.id.message)).getText().toString());
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(dashboard.isFinishing());
        assertEquals(AuthentificationActivity.class, AppDriver.followNext().getClass());
    }
}
