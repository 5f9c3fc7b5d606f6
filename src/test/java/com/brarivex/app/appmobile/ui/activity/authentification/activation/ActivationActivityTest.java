/*
 * Robolectric tests of the forgotten-password journey in ActivationActivity, started straight from
 * an intent that carries the route and the contact means instead of going through sign-in. Each
 * step types into a field, clicks that step's button, then waits with awaitView until the next
 * step's view is on screen, because steps move on only after background work. SignIn starts the
 * backend once for the whole class. The second test goes back from the confirmation step and
 * checks that a new password has to be confirmed again.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyensCom;
import com.brarivex.app.appmobile.ui.activity.authentification.activation.ActivationActivity.Companion.Route;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.TextFieldMaaf;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The forgotten-password journey of ActivationActivity, opened by the intent it reads: the code sent
 * to the only contact means, a wrong then the right code, the new password and its confirmation,
 * then the customer space.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    /**
     * Upper bound passed to every wait in this class.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    /** The app's web services client is made when the app starts, on the backend named then. */
    @BeforeClass
    public static void startBackend() {
        SignIn.startBackend();
    }

    @AfterClass
    public static void tearDown() {
        // backend.url is a JVM-wide system property, so it is cleared once the class is done, to
        // keep this backend's address from reaching test classes run later.
        System.clearProperty("backend.url");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void awaitView(Activity activity, int id) {
        // A view counts as present only once it exists in the hierarchy and isShown, which also
        // requires every parent to be visible. The null check covers steps whose layout is not
        // inflated yet.
        AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), TIMEOUT);
    }

    @Test
    public void forgottenPasswordJourneyEndsInTheCustomerSpace() {
        // The contact means are built from JSON with Gson in the shape the intent extra needs.
        // With a single entry, its value is the text expected on the first screen.
        MoyensCom moyensCom = new Gson().fromJson("{\"moyenCom\": [{\"valeur\": \"06 ** ** ** 42\", \"cleSI\": \"TEL-1\"}]}", MoyensCom.class);
        Intent intent = new Intent(AppDriver.app(), ActivationActivity.class)
                .putExtra("authentification.covea.activation.TYPE_PARCOURS", Route.PASSWORD_FORGOTTEN)
                .putExtra("authentification.covea.activation.MOYENS_DE_COM", moyensCom);
        // AppDriver.start creates the activity from the intent, so the journey begins at the
        // selection step without any sign-in.
        Activity activation = AppDriver.start(intent);
        assertTrue(AppDriver.visibleTexts(activation).contains("06 ** ** ** 42"));

        click(activation, R.id.authent_covea_activation_selection_button);
        awaitView(activation, R.id.tf_authent_covea_activation_code_otp);
        TextFieldMaaf code = activation.findViewById(R.id.tf_authent_covea_activation_code_otp);
        // A wrong code is tried first; the wait below passes once the title text comes to contain
        // the code that was entered.
        code.getEditTextMaaf().setText("999999");
        click(activation, R.id.authent_covea_activation_code_otp_button);
        TextView title = activation.findViewById(R.id.authent_covea_activation_title);
        AppDriver.idleUntil(() -> title.getText().toString().contains("999999"), TIMEOUT);

        // The same field is reused for the right code, which moves the journey on to the
        // new-password step.
        code.getEditTextMaaf().setText("123456");
        click(activation, R.id.authent_covea_activation_code_otp_button);
        awaitView(activation, R.id.update_password_covea_new_edittext);
        ((EditText) activation.findViewById(R.id.update_password_covea_new_edittext)).setText("Nouveau2025");
        click(activation, R.id.update_password_covea_new_button);
        awaitView(activation, R.id.update_password_covea_confirm_edittext);
        ((EditText) activation.findViewById(R.id.update_password_covea_confirm_edittext)).setText("Nouveau2025");
        // The same password is typed in both steps; after the confirmation the step button
        // appears, and its click starts the dashboard.
        click(activation, R.id.update_password_covea_confirm_button);
        awaitView(activation, R.id.authent_covea_activation_step_button);

        click(activation, R.id.authent_covea_activation_step_button);
        // The click starts the dashboard at once, so the intent is taken from the queue without
        // waiting.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromTheConfirmationThenANewPasswordAsksForItsConfirmationAgain() {
        MoyensCom moyensCom = new Gson().fromJson("{\"moyenCom\": [{\"valeur\": \"06 ** ** ** 42\", \"cleSI\": \"TEL-1\"}]}", MoyensCom.class);
        Activity activation = AppDriver.start(new Intent(AppDriver.app(), ActivationActivity.class)
                .putExtra("authentification.covea.activation.TYPE_PARCOURS", Route.PASSWORD_FORGOTTEN)
                .putExtra("authentification.covea.activation.MOYENS_DE_COM", moyensCom));
        click(activation, R.id.authent_covea_activation_selection_button);
        awaitView(activation, R.id.tf_authent_covea_activation_code_otp);
        ((TextFieldMaaf) activation.findViewById(R.id.tf_authent_covea_activation_code_otp)).getEditTextMaaf().setText("123456");
        click(activation, R.id.authent_covea_activation_code_otp_button);
        awaitView(activation, R.id.update_password_covea_new_edittext);
        ((EditText) activation.findViewById(R.id.update_password_covea_new_edittext)).setText("Nouveau2025");
        click(activation, R.id.update_password_covea_new_button);
        awaitView(activation, R.id.update_password_covea_confirm_edittext);

        // back to the new password, another one typed: its confirmation is asked
        click(activation, R.id.authent_covea_activation_back_button);
        awaitView(activation, R.id.update_password_covea_new_edittext);
        ((EditText) activation.findViewById(R.id.update_password_covea_new_edittext)).setText("Autre2025");
        click(activation, R.id.update_password_covea_new_button);
        awaitView(activation, R.id.update_password_covea_confirm_edittext);
        // The view may not exist at this step, so a missing view passes the check just as a hidden
        // one does; a shown button would mean the confirmation of the first password was kept.
        View conclusion = activation.findViewById(R.id.authent_covea_activation_step_button);
        assertFalse(conclusion != null && conclusion.isShown());
    }
}
