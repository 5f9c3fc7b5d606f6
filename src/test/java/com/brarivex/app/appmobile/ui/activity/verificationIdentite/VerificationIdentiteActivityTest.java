/*
 * Exercises the identity check that the signed-in alerts screen starts for a result.
 * identityCheckIntent first clears the personal e-mail through a POST to the test backend, signs
 * in, taps the alert's button and captures the started intent. requestCode then picks the one
 * remaining means and waits for the code field. The tests cover the code-entry rules, the resend
 * limit across two launches of the same intent, and a rotation at the code step, reading each
 * outcome from the result code and the result intent's extras.
 */
package com.brarivex.app.appmobile.ui.activity.verificationIdentite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.TextFieldMaaf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The identity check as the contact-details alert starts it for a result after initialiserDemande
 * (the contact means and OTP address it answered): a number chosen, the code received and typed,
 * the token handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationIdentiteActivityTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    @After
    public void tearDown() {
        // identityCheckIntent reads the backend URL from this system property; clearing it after
        // each test keeps one test's value out of the next.
        System.clearProperty("backend.url");
    }

    /**
     * Signed in with no personal e-mail on record (removed by an advisor), the contact-details
     * alert asks for one; its button starts the identity check for the e-mails.
     */
    private static Activity identityCheck() throws IOException {
        return AppDriver.start(identityCheckIntent());
    }

    private static Intent identityCheckIntent() throws IOException {
        Activity signIn = SignIn.toSignInScreen();
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/wsappmobil/services/personne/moyenscomm").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The request stands for the advisor's removal named above; a non-200 answer fails here
        // rather than later at the alert.
        connection.setRequestProperty("verification-identite-token", "advisor");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{\"numeroClient\":\"1234567\",\"emailPersonnel\":{\"adresse\":null}}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());

        Activity alerts = SignIn.signInFrom(signIn);
        // findViewById can return null until the alerts content is inflated, so the wait needs the
        // button both present and shown.
        AppDriver.idleUntil(() -> alerts.findViewById(R.id.bottom_button) != null && alerts.findViewById(R.id.bottom_button).isShown(), TIMEOUT);
        alerts.findViewById(R.id.bottom_button).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, TIMEOUT);
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /**
     * The record's one means left (its mobile, masked; the e-mail is gone) asks for the code; returns the
     * code field once shown.
     */
    private static TextFieldMaaf requestCode(Activity check) {
        View validate = check.findViewById(R.id.authent_covea_activation_selection_button);
        // The visible texts are the failure message; the masked mobile must be listed as the means
        // offered once the e-mail is gone.
        assertTrue(AppDriver.visibleTexts(check).toString(), AppDriver.visibleTexts(check).contains("06 ** ** ** 78"));
        assertTrue(validate.isEnabled());
        validate.performClick();
        AppDriver.idleUntil(() -> check.findViewById(R.id.tf_authent_covea_activation_code_otp) != null, TIMEOUT);
        return check.findViewById(R.id.tf_authent_covea_activation_code_otp);
    }

    @Test
    public void codeReceivedAndTypedGivesTheToken() throws IOException {
        Activity check = identityCheck();
        TextFieldMaaf code = requestCode(check);
        View validate = check.findViewById(R.id.authent_covea_activation_code_otp_button);

        // validate from four characters
        code.getEditTextMaaf().setText("000");
        assertFalse(validate.isEnabled());
        code.getEditTextMaaf().setText("0000");
        assertTrue(validate.isEnabled());

        // a new code only after a minute
        check.findViewById(R.id.authent_covea_activation_code_otp_send_code).performClick();
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(check.getString(R.string.authent_covea_popup_145_tempo_code_otp_title)));
        ShadowDialog.getLatestDialog().dismiss();

        validate.performClick();
        TextView title = check.findViewById(R.id.authent_covea_activation_title);
        // Each wrong code is expected to be echoed in the title, so waiting for 0000 and then 1111
        // confirms two separate rejections before the third.
        AppDriver.idleUntil(() -> title.getText().toString().contains("0000"), TIMEOUT);
        // the third wrong code: a new code is sent
        code.getEditTextMaaf().setText("1111");
        validate.performClick();
        AppDriver.idleUntil(() -> title.getText().toString().contains("1111"), TIMEOUT);
        code.getEditTextMaaf().setText("2222");
        validate.performClick();
        // This uses equals, not contains: after the third wrong code the title must be exactly the
        // resend message.
        AppDriver.idleUntil(() -> title.getText().toString().equals(check.getString(R.string.authent_covea_error_code_otp_resend)), TIMEOUT);

        code.getEditTextMaaf().setText("123456");
        validate.performClick();
        AppDriver.idleUntil(check::isFinishing, TIMEOUT);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("MAILS", shadowOf(check).getResultIntent().getStringExtra("redirection"));
        assertNotNull(shadowOf(check).getResultIntent().getStringExtra("token"));
    }

    @Test
    public void sixthCodeIn24HoursIsRefusedWithTheUnblockDate() throws IOException {
        Activity check = identityCheck();
        // requestCode sends the first code, so with the four below that makes five; the selection
        // on the relaunched screen asks for the sixth.
        requestCode(check);
        // four more codes, a minute apart
        for (int i = 0; i < 4; i++) {
            // 61 seconds is past the one-minute wait between codes checked in the other test, so
            // each resend is accepted.
            AppDriver.advance(Duration.ofSeconds(61));
            // The count is taken before the click so the wait sees a new toast rather than an
            // earlier one; it is a local variable so the lambda can capture it.
            int toasts = ShadowToast.shownToastCount();
            check.findViewById(R.id.authent_covea_activation_code_otp_send_code).performClick();
            // "code sent"
            AppDriver.idleUntil(() -> ShadowToast.shownToastCount() > toasts, TIMEOUT);
        }
        check.finish();

        // Relaunching with the same intent starts the check again at the choice of means, where
        // the selection button requests the sixth code.
        Activity again = AppDriver.start(check.getIntent());
        again.findViewById(R.id.authent_covea_activation_selection_button).performClick();
        AppDriver.idleUntil(again::isFinishing, TIMEOUT);
        // When the sixth code is refused, the activity is expected to finish with this redirection
        // and an unblock date instead of showing the code field.
        assertEquals("EXCLUSION_MODIF_BLOQUEE", shadowOf(again).getResultIntent().getStringExtra("redirection"));
        assertNotNull(shadowOf(again).getResultIntent().getStringExtra("dateDeblocage"));
    }

    @Test
    public void aRotationAtTheCodeStepKeepsItAndBackReturnsToTheChoiceOfMeans() throws IOException {
        ActivityController<VerificationIdentiteActivity> controller =
                Robolectric.buildActivity(VerificationIdentiteActivity.class, identityCheckIntent()).setup();
        AppDriver.idle();
        requestCode(controller.get());

        // recreate rebuilds the activity, and controller.get then returns the new instance, so the
        // check is read again below.
        controller.recreate();
        AppDriver.idle();
        Activity check = controller.get();
        assertTrue(check.findViewById(R.id.tf_authent_covea_activation_code_otp).isShown());
        // Passes whether the selection button is gone from the layout or only hidden.
        assertFalse(check.findViewById(R.id.authent_covea_activation_selection_button) != null
                && check.findViewById(R.id.authent_covea_activation_selection_button).isShown());

        check.findViewById(R.id.authent_covea_activation_back_button).performClick();
        AppDriver.idle();
        assertFalse(check.isFinishing());
        assertTrue(check.findViewById(R.id.authent_covea_activation_selection_button).isShown());
    }
}
