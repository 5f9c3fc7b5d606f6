/*
 * Robolectric tests of the sign-in screen's journeys, each run end to end through the testsupport
 * helpers. SignIn brings the app to a signed-in dashboard, and AppDriver relaunches it and
 * advances the scheduler until the next activity can be followed. The sign-in state shared between
 * steps lives in the default shared preferences: the client number, the refresh token and the
 * fingerprint flag. A test can therefore change what the relaunched screen shows by writing there
 * before the launch. Checks after a click wait with idleUntil for the next started activity or a
 * new dialog, because the work behind a click finishes after the click's own call returns.
 */
package com.brarivex.app.appmobile.ui.activity.authentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;
import android.view.View;

import androidx.biometric.Fingerprint;
import androidx.fragment.app.FragmentActivity;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.SharedPrefsHelper;
import testsupport.AppDriver;
import testsupport.SignIn;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Some tests point the app at another backend through the backend.url system property, and
     * system properties outlive a single test, so it is cleared here to keep that address out of
     * later tests.
     */
    @After
    public void tearDown() {
        System.clearProperty("backend.url");
    }

    @Test
    public void mainSpaceButtonSignsInAndOpensTheDashboard() {
        // toDashboard runs the whole sign-in and returns the activity started after it, so the
        // class check below is what proves the dashboard was reached.
        Activity next = SignIn.toDashboard();

        assertEquals(DashboardActivity.class, next.getClass());
        // The client number is taken from the sign-in's answer; this is the value expected for the
        // account SignIn signs in with.
        assertEquals("1234567", MaafApp.getClientNumber());
        // the refresh token is kept, encrypted
        assertFalse(SharedPrefsHelper.getDefaultString("refresh_token").isEmpty());
    }

    @Test
    public void mainSpaceButtonRevokesTheStoredTokenBeforeSigningInAgain() {
        SignIn.toDashboard();
        AppDriver.launch();
        // The two seconds let the launch step hand over to the sign-in screen, which followNext
        // then opens.
        AppDriver.advance(Duration.ofSeconds(2));
        Activity signIn = AppDriver.followNext();
        SignIn.answerDialogs();
        // The stored client number is checked before the click, so the empty value after it can
        // only come from the revocation the click starts.
        assertEquals("1234567", SharedPrefsHelper.getDefaultString("num_client"));

        signIn.findViewById(R.id.bt_authent_covea_acceder_espace_maaf).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the assertion below can still
        // take it with getNextStartedActivity.
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, Duration.ofSeconds(20));
        // revoked: the stored session is cleared before the new authorization starts
        assertEquals("", SharedPrefsHelper.getDefaultString("num_client"));
        assertEquals(AuthorizationManagementActivity.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed in once with fingerprint sign-in turned on (the account's switch), the app started again. */
    private static Activity identifiedSignInScreen() {
        SignIn.toDashboard();
        // The flag is written after the first sign-in and before the relaunch, so the relaunched
        // sign-in screen starts in the identified block that the fingerprint tests need.
        SharedPrefsHelper.putDefaultBoolean("touchID", true);
        AppDriver.launch();
        AppDriver.advance(Duration.ofSeconds(2));
        return AppDriver.followNext();
    }

    private static boolean shown(Activity activity, int id) {
        // Only the view's own visibility flag is read, not that of its parents.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void identifiedBlockSignsInWithTheFingerprint() {
        Activity signIn = identifiedSignInScreen();
        assertTrue(shown(signIn, R.id.cl_authent_covea_bloc_identified));
        assertFalse(shown(signIn, R.id.cl_authent_covea_bloc_not_identified));
        assertTrue(AppDriver.visibleTexts(signIn).contains("Martin C."));
        assertTrue(AppDriver.visibleTexts(signIn).contains("N° client : 1234567"));

        signIn.findViewById(R.id.bt_authent_covea_connexion_empreinte).performClick();
        // recognised stands for a successful match on the prompt the click opened, which lets the
        // sign-in go on to the refresh and then the dashboard.
        Fingerprint.recognised((FragmentActivity) signIn);
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, Duration.ofSeconds(20));
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeUserResetsTheSessionAndLifeSpaceOpensTheDashboardInItsMode() {
        Activity signIn = identifiedSignInScreen();
        signIn.findViewById(R.id.bt_authent_covea_change_user).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(shown(signIn, R.id.cl_authent_covea_bloc_not_identified));
        // The reset turns the fingerprint flag off as well as switching the screen to the
        // not-identified block.
        assertFalse(SharedPrefsHelper.getDefaultBoolean("touchID"));

        signIn.findViewById(R.id.bt_authent_covea_acceder_espace_maafvie).performClick();
        // No wait is needed here because the life-space button starts the dashboard within the
        // click; the boolean extra checked below is what puts the dashboard in that mode.
        Intent dashboard = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertTrue(dashboard.getBooleanExtra("MAAF_VIE", false));
    }

    /**
     * Runs one fingerprint sign-in and returns the title of the first new dialog. The dialog seen
     * before the click is remembered so that an older one is not taken for the answer. Dismissing
     * the popup lets the caller run the helper again on the same screen.
     */
    private static String popupTitleAfterFingerprint(Activity signIn) {
        signIn.findViewById(R.id.bt_authent_covea_connexion_empreinte).performClick();
        Fingerprint.recognised((FragmentActivity) signIn);
        Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20));
        Dialog popup = ShadowDialog.getLatestDialog();
        String title = ((TextView) popup.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        popup.dismiss();
        return title;
    }

    @Test
    public void refreshErrorsGiveTheRetryTechnicalAndNetworkPopups() {
        Activity signIn = identifiedSignInScreen();
        // a new backend does not know the stored refresh token: HTTP 400
        SignIn.startBackend();
        assertEquals(signIn.getString(R.string.authent_covea_popup_57_title), popupTitleAfterFingerprint(signIn));

        // no server answers
        System.setProperty("backend.url", "http://127.0.0.1:9");
        // The same screen is reused for each case; the helper has dismissed the previous popup, so
        // each click starts from a screen with no dialog open.
        assertEquals(signIn.getString(R.string.authent_covea_error_popup_title), popupTitleAfterFingerprint(signIn));

        // With no active network the screen reports the network error. The dialog's whole decor
        // view is searched because the message sits in its body, not in its title.
        ConnectivityManager connectivity = (ConnectivityManager) signIn.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        signIn.findViewById(R.id.bt_authent_covea_connexion_empreinte).performClick();
        Fingerprint.recognised((FragmentActivity) signIn);
        Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != before, Duration.ofSeconds(20));
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(signIn.getString(R.string.error_network)));
    }
}
