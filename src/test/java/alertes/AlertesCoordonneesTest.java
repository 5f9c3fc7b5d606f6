/*
 * Robolectric tests of the contact-details alerts shown after sign-in, run against a backend whose
 * address comes from the backend.url system property. Both sign-in tests first rewrite the
 * customer's contact means on that backend through changeTheCustomerRecord, then sign in through
 * SignIn and follow the screens with AppDriver. Before each click they wait with idleUntil, within
 * TIMEOUT, for the asynchronous step it depends on. The identity check runs in its own activity,
 * so its result is handed back to the waiting screen by hand. The last test starts from the
 * dashboard and edits the in-memory customer instead.
 */
package alertes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.VerificationIdentiteActivity;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.TextFieldMaaf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.callback.CallBackFragment;
import app.myaccount.AccountDriver;
import app.verification.sessionexpired.SessionExpiredFragment;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The contact-details alerts after sign-in: a customer whose record has no personal e-mail is
 * asked to add one; adding it starts the identity check for the e-mails, then the form saves the
 * e-mail, and the home screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertesCoordonneesTest {

    /**
     * One bound shared by every wait in these tests.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    @Test
    public void missingEmailIsAskedForAfterSignInThenSavedAfterTheIdentityCheckAndTheHomeScreenOpens() throws IOException {
        Activity signIn = SignIn.toSignInScreen();
        // The record is changed before signing in, so the sign-in loads a customer without a
        // personal e-mail; the fragment is spliced into the body built by changeTheCustomerRecord.
        changeTheCustomerRecord("\"emailPersonnel\":{\"adresse\":null}");

        Activity next = SignIn.signInFrom(signIn);
        assertEquals(ConnectedActivity.class, next.getClass());
        // The alert appears some time after the connected screen starts, so the test waits for its
        // text rather than asserting at once.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(next).contains(next.getString(R.string.alertes_coordonnees_ajouter_mail)), TIMEOUT);
        assertTrue(AppDriver.visibleTexts(next).contains(next.getString(R.string.alertes_coordonnes_infos_verifier_donnees_variante_3)));

        next.findViewById(R.id.bottom_button).performClick();
        // The bottom button starts the check as a new activity; Robolectric only records that
        // intent, so the test waits for it to be queued and then takes it off the queue.
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, TIMEOUT);
        Intent verification = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(VerificationIdentiteActivity.class.getName(), verification.getComponent().getClassName());
        // The extra names the kind of contact change the check guards, MAILS in this case.
        assertEquals("MAILS", verification.getStringExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.TYPE_MODIF"));

        // the identity check: the record's one means left (its mobile), the SMS code (data/authentification.json) typed
        Activity check = AppDriver.start(verification);
        check.findViewById(R.id.authent_covea_activation_selection_button).performClick();
        AppDriver.idleUntil(() -> check.findViewById(R.id.tf_authent_covea_activation_code_otp) != null, TIMEOUT);
        ((TextFieldMaaf) check.findViewById(R.id.tf_authent_covea_activation_code_otp)).getEditTextMaaf().setText("123456");
        check.findViewById(R.id.authent_covea_activation_code_otp_button).performClick();
        // The check finishing itself is the signal that its result code and intent are set and can
        // be read.
        AppDriver.idleUntil(check::isFinishing, TIMEOUT);
        // Robolectric does not pass an activity result from one activity to another by itself, so
        // the check's result is given to the connected screen here; the test then waits for the
        // e-mail form that follows.
        shadowOf(next).receiveResult(verification, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());

        // the e-mail
        AppDriver.idleUntil(() -> next.findViewById(R.id.etUpdateInfoEmailPersonnel) != null, TIMEOUT);
        ((EditText) next.findViewById(R.id.etUpdateInfoEmailPersonnel)).setText("claire.martin@example.com");
        // Validating the form is the last step of the alerts, so a newly started activity is the
        // next thing awaited.
        next.findViewById(R.id.btnUpdateInfoValidate).performClick();

        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, TIMEOUT);
        assertEquals(DashboardActivity.class, AppDriver.followNext().getClass());
        // The e-mail is checked in the backend's record, not only on screen, so the save request
        // must really have reached it.
        String record = AccountDriver.customerRecord();
        assertTrue(record.contains("claire.martin@example.com"));
    }

    @Test
    public void recordWithNeitherMobileNorEmailNeedsNoIdentityCheckAndGetsBothFromTheAlerts() throws IOException {
        Activity signIn = SignIn.toSignInScreen();
        // Both the e-mail and the mobile are cleared, leaving no means to which a code could be
        // sent.
        changeTheCustomerRecord("\"emailPersonnel\":{\"adresse\":null},\"telephoneMobile\":{\"numero\":null}");

        Activity next = SignIn.signInFrom(signIn);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(next).contains(next.getString(R.string.alertes_coordonnees_ajouter_mail)), TIMEOUT);
        // A different alert text is expected here than in the first test, where one contact means
        // was still on record.
        assertTrue(AppDriver.visibleTexts(next).contains(next.getString(R.string.alertes_coordonnees_portable_email_obligatoire)));

        // no means to send a code to: no identity check, the e-mail then the mobile are asked
        next.findViewById(R.id.bottom_button).performClick();
        // Here the e-mail form opens in the same connected screen, with no verification activity
        // started in between.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(next).contains(next.getString(R.string.account_update_info_emails_title)), TIMEOUT);
        ((EditText) next.findViewById(R.id.etUpdateInfoEmailPersonnel)).setText("claire.martin@example.org");
        next.findViewById(R.id.btnUpdateInfoValidate).performClick();
        // Validating the e-mail moves on to the phone form in the same screen, so the test waits
        // for that form's title before typing.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(next).contains(next.getString(R.string.account_update_info_phones_title)), TIMEOUT);
        ((EditText) next.findViewById(R.id.etUpdateInfoPhonePortable)).setText("0698765432");
        next.findViewById(R.id.btnUpdateInfoValidate).performClick();

        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, TIMEOUT);
        assertEquals(DashboardActivity.class, AppDriver.followNext().getClass());
        String record = AccountDriver.customerRecord();
        // The record is the assertion's message, so a failure shows what the backend holds.
        assertTrue(record, record.contains("claire.martin@example.org") && record.contains("0698765432"));
    }

    /** The identity check's session expired for a customer with no phone: a callback is offered, and opens the callback screen. */
    @Test
    public void expiredSessionWithoutAPhoneOffersTheCallback() {
        // No backend change here: the test starts from a signed-in dashboard and clears both
        // phones on the customer held by the app before it opens the session-expired screen.
        DashboardActivity dashboard = (DashboardActivity) AccountDriver.dashboard();
        MaafApp.getSocietaire().getMoyensCommunication().setTelephoneDomicile(null);
        MaafApp.getSocietaire().getMoyensCommunication().setTelephoneMobile(null);
        // The screen is opened directly by its tag, with an empty second argument, rather than by
        // letting a session expire.
        dashboard.navigateTo(SessionExpiredFragment.getFragmentTag(), "");

        AccountDriver.shown(dashboard, R.id.bt_verif_identite_session_expiree_callback);
        dashboard.findViewById(R.id.bt_verif_identite_session_expiree_callback).performClick();
        // The callback screen takes over R.id.container; finding it there shows that the button
        // led to it.
        AppDriver.idleUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CallBackFragment, TIMEOUT);
    }

    /** The customer's contact details as an advisor changed them (removed, say) before this sign-in. */
    private static void changeTheCustomerRecord(String moyens) throws IOException {
        // The backend's contact-means service; the body names the customer and carries the contact
        // fields to set.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/wsappmobil/services/personne/moyenscomm").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("verification-identite-token", "advisor");
        try (OutputStream out = connection.getOutputStream()) {
            // For example, moyens "emailPersonnel":{"adresse":null} gives the body
            // {"numeroClient":"1234567","emailPersonnel":{"adresse":null}}, so moyens must be JSON
            // members without the outer braces.
            out.write(("{\"numeroClient\":\"1234567\"," + moyens + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test before sign-in, so no test goes on against an
        // unchanged record.
        assertEquals(200, connection.getResponseCode());
    }
}
