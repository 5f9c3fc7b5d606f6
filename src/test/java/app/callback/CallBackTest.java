/*
 * Robolectric tests, run in the French locale so texts and dates match French strings, open the
 * callback screen from the loaded catalogue's button. They cover an immediate call, a later call
 * through the day and slot picker, closed immediate hours, days without slots and a repeated
 * request. The fixture data in Backend.latest is shared across tests, and two tests change it
 * before opening the screen. Confirmations are read as toasts through toastAfter.
 */
package app.callback;

import static app.devis.QuotesDriver.await;
import static app.devis.QuotesDriver.awaitText;
import static app.devis.QuotesDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.bralavik.BralaVikFragment;
import app.devis.QuotesDriver;
import backend.Backend;

/**
 * Job: be called back (from the new-quote catalogue's button): now or later, on a phone of the
 * customer's, with the day and time picker for later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class CallBackTest {

    /**
     * The catalogue must have loaded before its callback button is clicked. Waiting for the
     * customer's phone number makes sure the callback screen has its data before a test acts on
     * it.
     */
    private static CallBackFragment openFromTheCatalogue(DashboardActivity dashboard) {
        dashboard.executeAction("BralaVikMainFragment", new Bundle());
        backOnTheCatalogue(dashboard);
        dashboard.findViewById(R.id.cl_button_callback).performClick();
        CallBackFragment callBack = await(dashboard, CallBackFragment.class);
        awaitText(dashboard, "06 12 34 56 78");
        return callBack;
    }

    /** On the catalogue, once it has loaded. */
    private static void backOnTheCatalogue(DashboardActivity dashboard) {
        await(dashboard, BralaVikFragment.class);
        awaitText(dashboard, "Moto");
    }

    private static String toastAfter(Runnable action) {
        // Clearing first means a toast left by an earlier step cannot be mistaken for this
        // action's toast. The answer comes asynchronously, hence the polling.
        ShadowToast.reset();
        action.run();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theCustomerIsCalledBackNowOnTheirPhone() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        openFromTheCatalogue(dashboard);
        // The immediate option is checked when the screen opens.
        assertTrue(((android.widget.RadioButton) dashboard.findViewById(R.id.radio_btn_call_back_now)).isChecked());

        String told = toastAfter(() -> dashboard.findViewById(R.id.btn_call_back_call).performClick());
        assertEquals("Un conseiller va vous appeler.", told);
        // A successful request closes the callback screen and returns to the catalogue.
        backOnTheCatalogue(dashboard);
    }

    /** Later: a slot of the picker's day, which the request and the confirmation carry. */
    @Test
    public void laterTheCallIsForTheSlotPickedInTheCalendar() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        openFromTheCatalogue(dashboard);
        dashboard.findViewById(R.id.radio_btn_call_back_after).performClick();
        // Choosing a later call disables the call button until a slot is picked.
        assertTrue(!dashboard.findViewById(R.id.btn_call_back_call).isEnabled());
        dashboard.findViewById(R.id.et_call_back_time).performClick();
        await(dashboard, CallBackDateTimeFragment.class);
        // The slots are built into the pager after the picker opens, and the first button is the
        // earliest slot of the day.
        until(() -> QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class) != null);
        Button slot = QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class);
        assertEquals("09h00 - 09h30", slot.getText().toString());
        slot.performClick();

        await(dashboard, CallBackFragment.class);
        String chosen = ((TextView) dashboard.findViewById(R.id.et_call_back_time)).getText().toString();
        // The field reads "Le dd/mm/yy de 09h00 à 09h30". Index 3 skips "Le ", and index 11 ends
        // the eight characters of the day, which the confirmation must repeat.
        assertTrue(chosen, chosen.matches("Le \\d\\d/\\d\\d/\\d\\d de 09h00 à 09h30"));
        String day = chosen.substring(3, 11);
        String told = toastAfter(() -> dashboard.findViewById(R.id.btn_call_back_call).performClick());
        // The confirmation writes the slot as its button shows it, with a dash rather than the
        // field's "à".
        assertEquals("Un conseiller vous appellera le " + day + " entre 09h00 - 09h30.", told);
        backOnTheCatalogue(dashboard);
    }

    /** Out of the immediate callback's hours only a later call is offered: the button waits for a slot. */
    @Test
    public void whenImmediateCallsAreClosedOnlyALaterCallIsOffered() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        // Setting the immediate state to Ferme before the screen opens is what hides the immediate
        // option.
        Backend.latest.data("rdv").getAsJsonObject("callback").addProperty("etatCBImmediat", "Ferme");
        openFromTheCatalogue(dashboard);
        assertFalse(dashboard.findViewById(R.id.radio_btn_call_back_now).isShown());
        assertFalse(dashboard.findViewById(R.id.btn_call_back_call).isEnabled());

        dashboard.findViewById(R.id.et_call_back_time).performClick();
        await(dashboard, CallBackDateTimeFragment.class);
        until(() -> QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class) != null);
        QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class).performClick();
        await(dashboard, CallBackFragment.class);
        // Picking a slot is enough to enable the button, with no radio choice needed.
        assertTrue(dashboard.findViewById(R.id.btn_call_back_call).isEnabled());
    }

    /** Days the callback service offers without any slot: the calendar opens and shows none. */
    @Test
    public void daysWithoutSlotsOpenTheCalendarWithNone() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        com.google.gson.JsonObject rdv = Backend.latest.data("rdv");
        // The original slots are kept so that the finally block can put them back for later tests.
        com.google.gson.JsonArray slots = rdv.getAsJsonArray("creneaux");
        rdv.add("creneaux", new com.google.gson.JsonArray());
        try {
            openFromTheCatalogue(dashboard);
            dashboard.findViewById(R.id.radio_btn_call_back_after).performClick();
            dashboard.findViewById(R.id.et_call_back_time).performClick();
            await(dashboard, CallBackDateTimeFragment.class);
            // With no slots, no button ever appears, so the wait is on the pager being shown.
            until(() -> dashboard.findViewById(R.id.calendarTimeViewPager).isShown());
            assertNull(QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class));
        } finally {
            rdv.add("creneaux", slots);
        }
    }

    /** A call already asked for is refused (code 3): the technical error shows, the loader closes and the screen stays. */
    @Test
    public void theSameCallAskedTwiceIsRefused() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        openFromTheCatalogue(dashboard);
        // The first request succeeds and the screen returns to the catalogue. That leaves a
        // recorded call for the second, identical request to collide with.
        toastAfter(() -> dashboard.findViewById(R.id.btn_call_back_call).performClick());
        backOnTheCatalogue(dashboard);

        openFromTheCatalogue(dashboard);
        dashboard.findViewById(R.id.btn_call_back_call).performClick();
        assertTrue(QuotesDriver.errorPopup(dashboard).contains(dashboard.getString(R.string.error_technical_other)));
        assertTrue(QuotesDriver.shown(dashboard) instanceof CallBackFragment);
        // A null loading dialog means the loader was closed after the refusal.
        assertNull(dashboard.getLoadingDialog());
    }
}
