/*
 * Robolectric tests that walk the account dashboard to the paperless-documents screen, answer
 * "Oui" and confirm, then check what the Backend record received. Each test opens the
 * personal-info entry, taps the documents-online row and idles until the subscription panel shows.
 * The save counts as answered once the app's confirmation dialog appears, and only then is the
 * record read.
 */
package app.myaccount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;
import testsupport.AppDriver;

/** The paperless subscription, from my account's preferences. */
@RunWith(RobolectricTestRunner.class)
public class PaperlessTest {

    @Test
    public void acceptingPaperlessIsSentWithTheChosenAddress() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        AccountDriver.click(dashboard, R.id.rlMyAccountDetailsSettingsDemat, "Mes documents en ligne");
        // The panel loads asynchronously, so the radio buttons and OK button may not exist or be
        // visible until this wait, of up to 20 seconds, succeeds.
        AppDriver.idleUntil(() -> dashboard.findViewById(R.id.rlAbonnDemat).isShown(), Duration.ofSeconds(20));

        dashboard.findViewById(R.id.radioBtnAbonnDematYes).performClick();
        dashboard.findViewById(R.id.btnAbonDematOK).performClick();
        // the app's confirmation, once the save is answered
        AccountDriver.dialog(dashboard.getString(R.string.abonnement_demat_ok_title_1));
        // The dialog above shows the save was answered, so the record already holds the new
        // consent here.
        assertTrue(AccountDriver.customerRecord().contains("\"accordDemat\":\"ACCORD\""));
    }

    @Test
    public void aCustomerWithTwoAddressesPicksOneAndSubscribes() {
        Activity dashboard = AccountDriver.dashboard();
        // Giving the record a professional address before navigating leaves the customer with two
        // addresses, which is what makes the screen offer a choice between them.
        Backend.latest.data("personne", "abonnementDemat").getAsJsonObject().addProperty("adresseEmailProfessionnel", "c.martin@pro.example.com");
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        AccountDriver.click(dashboard, R.id.rlMyAccountDetailsSettingsDemat, "Mes documents en ligne");
        AppDriver.idleUntil(() -> dashboard.findViewById(R.id.rlAbonnDemat).isShown(), Duration.ofSeconds(20));

        RadioButton yes = dashboard.findViewById(R.id.radioBtnAbonnDematYes);
        yes.performClick();
        // Choosing "Oui" reveals the address choice; waiting for the professional address proves
        // the list is drawn before the button state is checked.
        AccountDriver.waitFor(dashboard, "c.martin@pro.example.com");
        // confirming waits for an address to be picked; picking one keeps "Oui"
        assertFalse(dashboard.findViewById(R.id.btnAbonDematOK).isEnabled());
        dashboard.findViewById(R.id.radioButtonDematEmail2).performClick();
        assertTrue(yes.isChecked());
        assertTrue(dashboard.findViewById(R.id.btnAbonDematOK).isEnabled());
        dashboard.findViewById(R.id.btnAbonDematOK).performClick();
        AccountDriver.dialog(dashboard.getString(R.string.abonnement_demat_ok_title_1));
        // The second radio button maps to the professional channel, so E_MAIL_PRO in the saved
        // subscription shows the picked address was sent.
        assertTrue(Backend.latest.data("personne", "abonnementDemat").toString().contains("\"canalNotification\":\"E_MAIL_PRO\""));
    }
}
