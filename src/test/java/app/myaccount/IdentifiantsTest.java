/*
 * Checks which sign-in identifiers my account will reserve. Switches in the phones and e-mails
 * lists are turned on or off and validated, then the backend's customer record is read to see
 * which means carry identifiantReserve true. The first test uses the data as served. The second
 * first makes the mobile available and the e-mail unavailable in the backend data. It then checks
 * that a number unchecked after a refusal stays unreserved.
 */
package app.myaccount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.brarivex.maafetmoi.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testsupport.AppDriver;

/** The sign-in identifiers, from my account's login row. */
@RunWith(RobolectricTestRunner.class)
public class IdentifiantsTest {

    private static CompoundButton firstSwitch(Activity screen, int container) {
        // Takes the first row of the given list and the switch inside that row.
        return ((ViewGroup) screen.findViewById(container)).getChildAt(0).findViewById(R.id.my_account_identifiants_item_switch);
    }

    private static boolean mobileReserved() {
        // (?s) lets .* cross line breaks, and [^}]* keeps the match inside the telephoneMobile
        // object, so a true flag on another means does not count.
        return AccountDriver.customerRecord().matches("(?s).*telephoneMobile[^}]*\"identifiantReserve\":true.*");
    }

    @Test
    public void aNumberThatCannotServeIsRefusedAndAnAvailableEmailIsReserved() {
        Activity screen = AccountDriver.dashboard();
        AccountDriver.click(screen, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        AccountDriver.click(screen, R.id.rlMyAccountDetailsLogin, "claire.martin@example.com");

        // Here the mobile cannot serve, so validating with it checked brings up the refusal
        // dialog.
        firstSwitch(screen, R.id.my_account_identifiants_phones_container).setChecked(true);
        screen.findViewById(R.id.my_account_identifiants_validate_button).performClick();
        AlertDialog refused = (AlertDialog) AccountDriver.dialog("ne peut pas servir d'identifiant");
        // The refusal comes without anything being saved: the record still has no reserved mobile.
        assertFalse(mobileReserved());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after closing so the dialog is gone before the switches are touched again.
        AppDriver.idle();

        // The phone switch is left on, and only the e-mail switch is added.
        firstSwitch(screen, R.id.my_account_identifiants_emails_container).setChecked(true);
        screen.findViewById(R.id.my_account_identifiants_validate_button).performClick();
        // Success shows as a toast; waiting for its exact text keeps the record from being read
        // before the save.
        AppDriver.idleUntil(() -> "Identifiant enregistré".equals(ShadowToast.getTextOfLatestToast()), AccountDriver.WAIT);
        assertTrue(AccountDriver.customerRecord().matches("(?s).*mailPersonnel[^}]*\"identifiantReserve\":true.*"));
        // The mobile stays unreserved even though its switch is still on.
        assertFalse(mobileReserved());
    }

    @Test
    public void aNumberUncheckedAfterARefusalIsNotReserved() {
        Activity screen = AccountDriver.dashboard();
        // the mobile may serve, the e-mail no longer
        JsonObject moyens = Backend.latest.data("personne", "societaire").getAsJsonObject().getAsJsonObject("moyensCommunication");
        // The availability flags are changed in the backend's data before the account screen
        // opens, so the screen reads the changed values.
        moyens.getAsJsonObject("telephoneMobile").addProperty("identifiantDisponible", true);
        moyens.getAsJsonObject("mailPersonnel").addProperty("identifiantDisponible", false);
        AccountDriver.click(screen, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        AccountDriver.click(screen, R.id.rlMyAccountDetailsLogin, "claire.martin@example.com");

        firstSwitch(screen, R.id.my_account_identifiants_phones_container).setChecked(true);
        firstSwitch(screen, R.id.my_account_identifiants_emails_container).setChecked(true);
        screen.findViewById(R.id.my_account_identifiants_validate_button).performClick();
        // With the e-mail now unavailable, validating both switches brings up the refusal again.
        AlertDialog refused = (AlertDialog) AccountDriver.dialog("ne peut pas servir d'identifiant");
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        // the customer changes her mind about the mobile too, and validates
        firstSwitch(screen, R.id.my_account_identifiants_phones_container).setChecked(false);
        screen.findViewById(R.id.my_account_identifiants_validate_button).performClick();
        // Any toast ends the wait, since only the mobile's state is asserted afterwards.
        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, AccountDriver.WAIT);
        // Unchecking the mobile after the refusal must leave it unreserved, even though it is now
        // available.
        assertFalse(mobileReserved());
    }
}
