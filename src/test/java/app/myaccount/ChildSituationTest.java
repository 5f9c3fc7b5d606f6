/*
 * Adds a child to the family situation from my account, checking both the date picker's guard and
 * the saved record. pick() drives the birth date's picker dialog. The test fills in the child's
 * form and validates from the menu. It then polls the backend's customer record until the child is
 * stored, and waits for the confirmation dialog.
 */
package app.myaccount;

import static org.junit.Assert.assertEquals;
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

import java.util.Calendar;

import testsupport.AppDriver;

/** Adding a child to the situation, from my account. */
@RunWith(RobolectricTestRunner.class)
public class ChildSituationTest {

    /** Picks the date in the birth date's picker and confirms it. */
    private static void pick(Activity screen, int year, int month, int day) {
        screen.findViewById(R.id.etUpdateSituationChildrenDate).performClick();
        // The picker opens after the field click rather than at once, so the test waits for a
        // showing DatePickerDialog before casting.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing(), AccountDriver.WAIT);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar: (2015, 2, 5) is 5 March 2015.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending work so the date listener has written into the field before the field is
        // read.
        AppDriver.idle();
    }

    @Test
    public void aChildBornInThePastIsSentAndAFutureBirthDateIsNotTaken() {
        Activity screen = AccountDriver.dashboard();
        AccountDriver.click(screen, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        screen.findViewById(R.id.rlMyAccountDetailsSituation).performClick();
        AccountDriver.shown(screen, R.id.btnMyAccountSituationDetailsAddChildren);
        screen.findViewById(R.id.btnMyAccountSituationDetailsAddChildren).performClick();
        AccountDriver.shown(screen, R.id.etUpdateSituationChildrenFirstName);

        // January 10 of next year is in the future whatever today is.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pick(screen, nextYear, 0, 10);
        String taken = ((EditText) screen.findViewById(R.id.etUpdateSituationChildrenDate)).getText().toString();
        // Whatever the field shows afterwards, it must not end with that year, which means the
        // future date was not taken.
        assertTrue(taken, !taken.endsWith(String.valueOf(nextYear)));

        pick(screen, 2015, 2, 5);
        // The month 2 picked above shows as 03 in the dd/MM/yyyy text.
        assertEquals("05/03/2015", ((EditText) screen.findViewById(R.id.etUpdateSituationChildrenDate)).getText().toString());
        ((EditText) screen.findViewById(R.id.etUpdateSituationChildrenFirstName)).setText("MARTIN");
        ((EditText) screen.findViewById(R.id.etUpdateSituationChildrenLastName)).setText("ZOE");
        screen.findViewById(R.id.radioBtnUpdateSituationChildrenMadame).performClick();
        // Validation sits in the options menu and is clicked through the activity's shadow.
        shadowOf(screen).clickMenuItem(R.id.itemMenuUpdateInfoValidate);

        // The save is asynchronous, so the backend record is polled until it holds the child's
        // birth date.
        AppDriver.idleUntil(() -> AccountDriver.customerRecord().contains("\"dateNaissanceEnfant\":\"05/03/2015\""), AccountDriver.WAIT);
        // The text typed into the last-name field must appear in the record as well.
        assertTrue(AccountDriver.customerRecord().contains("ZOE"));
        // the app's answer has come: the confirmation shows
        AccountDriver.dialog("Vos informations sont modifiées.");
    }
}
