package app.contact2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The contact hub as the sign-in screen opens it (UrgenceActivity), and the mail to an advisor in
 * its steps: subject, message, contact details, sent to the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactMailTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private static Activity openHub() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_contact).performClick();
        Activity hub = AppDriver.followNext();
        assertTrue(hub instanceof UrgenceActivity);
        return hub;
    }

    private static View shown(Activity activity, int id) {
        AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), TIMEOUT);
        return activity.findViewById(id);
    }

    /** The row of the subject screen whose label is the given theme. */
    private static View themeRow(Activity activity, String label) {
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains(label), TIMEOUT);
        ViewGroupFinder finder = new ViewGroupFinder(label);
        finder.find(activity.findViewById(R.id.llGroupSubject));
        return finder.row;
    }

    private static final class ViewGroupFinder {
        final String label;
        View row;

        ViewGroupFinder(String label) {
            this.label = label;
        }

        void find(View group) {
            android.view.ViewGroup rows = (android.view.ViewGroup) group;
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.tvRadioButtonInfo);
                if (label.equals(text.getText().toString())) {
                    row = rows.getChildAt(i);
                }
            }
        }
    }

    private static void toContactDetails(Activity hub, String message) {
        hub.findViewById(R.id.rlContactEmail).performClick();
        themeRow(hub, "Mon contrat").performClick();
        shown(hub, R.id.btnSendMailNext).performClick();
        EditText text = (EditText) shown(hub, R.id.editTextMessage);
        text.setText(message);
        hub.findViewById(R.id.btnSendMailNext).performClick();
        shown(hub, R.id.editTextContactEmail);
    }

    private static void fill(Activity hub, int id, String value) {
        ((EditText) hub.findViewById(id)).setText(value);
    }

    @Test
    public void theHubOpensFromTheSignInScreenAndAMailToAnAdvisorIsSent() {
        Activity hub = openHub();
        shown(hub, R.id.svContactUs);
        assertTrue(AppDriver.visibleTexts(hub).contains("Assistance"));
        assertTrue(AppDriver.visibleTexts(hub).contains("Envoyer un e-mail"));

        toContactDetails(hub, "Bonjour, je change de véhicule.");
        ((RadioButton) hub.findViewById(R.id.radioBtnSendMailMadame)).setChecked(true);
        fill(hub, R.id.editTextContactLastName, "Martin");
        fill(hub, R.id.editTextContactFirstName, "Claire");
        fill(hub, R.id.editTextContactCommune, "Niort");
        fill(hub, R.id.editTextContactEmail, "claire.martin@example.org");
        hub.findViewById(R.id.btnSendMailNext).performClick();

        AppDriver.idleUntil(() -> "Votre e-mail a été envoyé".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), TIMEOUT);
        // Back on the hub: the mail steps are popped
        shown(hub, R.id.rlContactEmail);
    }

    @Test
    public void theContactDetailsAreCheckedBeforeSending() {
        Activity hub = openHub();
        toContactDetails(hub, "Bonjour");
        View send = hub.findViewById(R.id.btnSendMailNext);
        assertTrue(!send.isEnabled());

        ((RadioButton) hub.findViewById(R.id.radioBtnSendMailMonsieur)).setChecked(true);
        fill(hub, R.id.editTextContactLastName, "Martin");
        fill(hub, R.id.editTextContactFirstName, "Claire");
        fill(hub, R.id.editTextContactCommune, "Niort");
        fill(hub, R.id.editTextContactCodePostal, "7900");
        fill(hub, R.id.editTextContactEmail, "claire.martin@");
        assertTrue(send.isEnabled());
        send.performClick();
        AppDriver.idle();

        // A wrong postal code and a wrong e-mail are shown, and nothing is sent
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tvContactErrorCode).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tvContactErrorEmail).getVisibility());
        assertEquals("E-mail invalide", ((TextView) hub.findViewById(R.id.tvContactErrorEmail)).getText().toString());
        assertTrue(hub.findViewById(R.id.editTextContactEmail).isShown());
    }
}
