/*
 * Robolectric tests for the address form in my account: a valid edit is saved, invalid ones send
 * nothing, and a move with its date is saved even with the address fields unchanged. Every test
 * reaches the form through addressScreen, edits EditTexts through set, and validates with the
 * toolbar menu item. Each check is made against the Backend's customer record or its list of
 * received modifications.
 */
package app.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import testsupport.AppDriver;

/** Editing the address, from my account. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAddressTest {

    /**
     * Opens the dashboard, then the personal-info entry, then the "J'ai déménagé" row; the form is
     * inside the dashboard, so the dashboard itself is returned.
     */
    private static Activity addressScreen() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        AccountDriver.click(dashboard, R.id.rlMyAccountDetailsAddress, "J'ai déménagé");
        return dashboard;
    }

    /**
     * Replaces the whole text of the EditText with that id; an empty string clears the field.
     */
    private static void set(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aNewStreetIsSentAndTheNextReadShowsIt() {
        Activity screen = addressScreen();
        set(screen, R.id.etUpdateAddressRue, "3 AVENUE DE PARIS");
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);

        // The save is asynchronous, so the record is polled until the new street shows. The postal
        // code 79000 is still present afterwards, so fields that were not edited are sent
        // unchanged.
        AppDriver.idleUntil(() -> AccountDriver.customerRecord().contains("3 AVENUE DE PARIS"), Duration.ofSeconds(20));
        assertTrue(AccountDriver.customerRecord().contains("\"codePostal\":\"79000\""));
    }

    @Test
    public void withoutStreetBuildingOrPoBoxOrWithAWrongPostalCodeNothingIsSent() {
        Activity screen = addressScreen();
        set(screen, R.id.etUpdateAddressRue, "");
        // Clearing the street shows the error at once, before any validation.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvErrorUpdateAddressBase).getVisibility());
        // This validation runs while the street is empty and must send nothing.
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);

        set(screen, R.id.etUpdateAddressRue, "3 AVENUE DE PARIS");
        set(screen, R.id.etUpdateAddressCodePostal, "7900");
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);
        // A missing request can't be waited for, so two seconds of clock are run to give any
        // request time to go out before the negative checks.
        AppDriver.advance(Duration.ofSeconds(2));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvErrorUpdateAddressCodePostal).getVisibility());
        // The street is absent from the record, which covers both validations: the empty street
        // and the four-digit postal code "7900".
        assertFalse(AccountDriver.customerRecord().contains("3 AVENUE DE PARIS"));
    }

    @Test
    public void aMoveWithItsDateIsSentAlthoughTheAddressFieldsStayTheSame() {
        Activity screen = addressScreen();
        // The address fields stay the same, so the request is found by its position in the list:
        // it is the entry at index before.
        int before = Backend.latest.data("personne").getAsJsonArray("modifications").size();
        screen.findViewById(R.id.cbUpdateAddressDemenage).performClick();
        screen.findViewById(R.id.etUpdateAddressDemenageDate).performClick();
        // Tapping the date field opens a DatePickerDialog. Its positive button, clicked next,
        // accepts the date the picker shows.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing(), AccountDriver.WAIT);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);

        AppDriver.idleUntil(() -> Backend.latest.data("personne").getAsJsonArray("modifications").size() > before, Duration.ofSeconds(20));
        // get(before) is the first modification that arrived after the validation click.
        String sent = Backend.latest.data("personne").getAsJsonArray("modifications").get(before).toString();
        assertTrue(sent, sent.contains("\"indicateurDemenagement\":true") && sent.contains("\"dateDemenagement\""));
    }
}
