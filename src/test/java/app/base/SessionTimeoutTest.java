/*
 * Checks the session timer of BaseActivity on the first screen the app shows. Resetting the timer
 * twice leaves one alarm about thirty minutes out. Firing that alarm sets the timeoutEnd flag, and
 * the last broadcast sent then has the action ACTION_MAIN.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import app.util.SharedPrefsHelper;
import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class SessionTimeoutTest {

    @Test
    public void theSessionEndsThirtyMinutesAfterTheLastResetAndOnlyOnce() {
        AppDriver.launch();
        BaseActivity screen = (BaseActivity) AppDriver.waitForNext(Duration.ofSeconds(3));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));

        // The time is read before the reset, so the measured delay is at least the real one; the
        // window of 30 to 31 minutes allows for that slack.
        long before = System.currentTimeMillis();
        screen.resetTimeout();
        screen.resetTimeout();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // The second reset replaces the first alarm instead of adding another.
        assertEquals(1, scheduled.size());
        long delay = scheduled.get(0).triggerAtTime - before;
        assertTrue(delay >= 30 * 60 * 1000L && delay < 31 * 60 * 1000L);
        assertFalse(SharedPrefsHelper.getBoolean2("timeoutEnd"));

        alarms.fireAlarm(scheduled.get(0));
        // Idling lets the alarm's work run before the flag is read.
        AppDriver.idle();
        assertTrue(SharedPrefsHelper.getBoolean2("timeoutEnd"));
        List<Intent> broadcasts = shadowOf(AppDriver.app()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MAIN, broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
