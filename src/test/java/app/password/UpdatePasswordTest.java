/*
 * Robolectric tests for the three-step password change opened from my account's password row. Each
 * step's EditText enables or disables its button, and a click moves on to the next step's view.
 * passwordRow signs in, waits for the home screen, navigates to the account details and opens the
 * password row. Success is judged by the confirmation toast. Failure is judged by the stored
 * customer number and by the next activity started.
 */
package app.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.myaccount.MyAccountDetailsFragment;
import app.util.SharedPrefsHelper;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The password change from the account's password row: the current password checked, the new one
 * against the rules, the confirmation identical, then saved.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest {

    /**
     * Upper bound for every wait in these tests.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    @After
    public void tearDown() {
        // Clears the backend.url system property after each test so a value set during one test
        // does not reach the next.
        System.clearProperty("backend.url");
    }

    /**
     * A view may exist before it is displayed, so the wait needs it both found and shown.
     */
    private static void awaitView(Activity activity, int id) {
        AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), TIMEOUT);
    }

    private static Activity passwordRow() {
        DashboardActivity dashboard = (DashboardActivity) SignIn.toDashboard();
        // the home screen is shown once the customer's record and the tiles are loaded
        AppDriver.idleUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && dashboard.getLoadingDialog() == null, TIMEOUT);
        // Opens the account details fragment by its tag once the home fragment has loaded and the
        // loading dialog is gone.
        dashboard.navigateTo(MyAccountDetailsFragment.getFragmentTag(), "");
        awaitView(dashboard, R.id.rlMyAccountDetailsPassword);
        dashboard.findViewById(R.id.rlMyAccountDetailsPassword).performClick();
        awaitView(dashboard, R.id.update_password_covea_actual_edittext);
        return dashboard;
    }

    @Test
    public void passwordIsChangedAfterTheCurrentOneAndTheRules() {
        Activity dashboard = passwordRow();
        Button next = dashboard.findViewById(R.id.update_password_covea_actual_button);
        // With the current password empty, the first step's button stays disabled.
        assertFalse(next.isEnabled());
        ((EditText) dashboard.findViewById(R.id.update_password_covea_actual_edittext)).setText("Claire2024");
        next.performClick();

        awaitView(dashboard, R.id.update_password_covea_new_edittext);
        Button rules = dashboard.findViewById(R.id.update_password_covea_new_button);
        ((EditText) dashboard.findViewById(R.id.update_password_covea_new_edittext)).setText("short1A");
        // "short1A" (7 characters) leaves the rules button disabled, while "Nouveau2025" (11
        // characters) enables it.
        assertFalse(rules.isEnabled());
        ((EditText) dashboard.findViewById(R.id.update_password_covea_new_edittext)).setText("Nouveau2025");
        assertTrue(rules.isEnabled());
        rules.performClick();

        awaitView(dashboard, R.id.update_password_covea_confirm_edittext);
        Button save = dashboard.findViewById(R.id.update_password_covea_confirm_button);
        ((EditText) dashboard.findViewById(R.id.update_password_covea_confirm_edittext)).setText("Nouveau2024");
        // A confirmation differing from the new password by one digit keeps save disabled.
        assertFalse(save.isEnabled());
        ((EditText) dashboard.findViewById(R.id.update_password_covea_confirm_edittext)).setText("Nouveau2025");
        save.performClick();
        // The save is asynchronous, so the wait ends when the latest toast shows the confirmation
        // string.
        AppDriver.idleUntil(() -> dashboard.getString(R.string.new_password_msg_confirm).equals(ShadowToast.getTextOfLatestToast()), TIMEOUT);
    }

    @Test
    public void threeWrongCurrentPasswordsSignOut() {
        Activity dashboard = passwordRow();
        // Three failed attempts with "Mauvais1", "Mauvais2" and "Mauvais3".
        for (int attempt = 1; attempt <= 3; attempt++) {
            ((EditText) dashboard.findViewById(R.id.update_password_covea_actual_edittext)).setText("Mauvais" + attempt);
            dashboard.findViewById(R.id.update_password_covea_actual_button).performClick();
            // The dialog shown before the answer is captured, so the wait ends only on a new
            // dialog with the loading dialog gone.
            Dialog before = ShadowDialog.getLatestDialog();
            AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ((DashboardActivity) dashboard).getLoadingDialog() == null, TIMEOUT);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main looper so the dismissal and its follow-up happen before the next
            // attempt or the checks.
            AppDriver.idle();
        }
        // the third failure signs out: the stored session cleared, back to the sign-in screen
        assertEquals("", SharedPrefsHelper.getDefaultString("num_client"));
        // The next activity the application started is the sign-in screen.
        assertEquals(AuthentificationActivity.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
