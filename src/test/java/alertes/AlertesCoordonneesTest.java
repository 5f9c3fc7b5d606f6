package alertes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.VerificationIdentiteActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The contact-details alerts after sign-in: a customer whose record has no personal e-mail is
 * asked to add one; adding it starts the identity check for the e-mails.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertesCoordonneesTest {

    @Test
    public void missingEmailIsAskedForAfterSignInAndAddingItStartsTheIdentityCheck() throws IOException {
        Activity signIn = SignIn.toSignInScreen();
        removeEmailFromTheCustomerRecord();

        Activity next = SignIn.signInFrom(signIn);
        assertEquals(ConnectedActivity.class, next.getClass());
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(next).contains(next.getString(R.string.alertes_coordonnees_ajouter_mail)), Duration.ofSeconds(20));
        assertTrue(AppDriver.visibleTexts(next).contains(next.getString(R.string.alertes_coordonnes_infos_verifier_donnees_variante_3)));

        next.findViewById(R.id.bottom_button).performClick();
        AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null, Duration.ofSeconds(20));
        Intent verification = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(VerificationIdentiteActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals("MAILS", verification.getStringExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.TYPE_MODIF"));
    }

    /** The customer's e-mail was removed (by an advisor, say) before this sign-in. */
    private static void removeEmailFromTheCustomerRecord() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/wsappmobil/services/personne/moyenscomm").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("verification-identite-token", "advisor");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{\"numeroClient\":\"1234567\",\"emailPersonnel\":{\"adresse\":null}}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
