/*
 * Runs the agency appointment flow end to end in a French locale: booking from the home tile, then
 * declining or accepting the device calendar, consulting, moving and cancelling. It also covers
 * appointments the backend holds before the app asks for them. The package-level helpers
 * openTheForm, chooseASlot, openTheAgency, answer and bookElsewhere are also called from
 * AppointmentRulesTest, so their wait conditions and return values serve both classes. Each test
 * starts from QuotesDriver.dashboard(). Tests that need an appointment already on the server
 * either post it through bookElsewhere or add it to Backend.latest's "rdv" data before opening the
 * agency.
 */
package app.rdv;

import static app.devis.QuotesDriver.await;
import static app.devis.QuotesDriver.awaitText;
import static app.devis.QuotesDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import java.util.List;
import java.util.Map;

import app.certificate.DashboardPopcornFragment;
import app.devis.QuotesDriver;
import backend.Backend;
import testsupport.AppDriver;

/**
 * Job: appointments with the customer's agency, booked from the home screen's agency tile (a
 * slot chosen in the calendar), then consulted and cancelled from the agency's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class AppointmentTest {

    /** The booking form the agency tile's appointment button opens, with an object and a person type chosen. */
    static GetRdvFragment openTheForm(DashboardActivity dashboard) {
        // The null check guards the isShown call until the agency tile's layout exists.
        until(() -> dashboard.findViewById(R.id.btAgenceRdv) != null && dashboard.findViewById(R.id.btAgenceRdv).isShown());
        dashboard.findViewById(R.id.btAgenceRdv).performClick();
        GetRdvFragment form = await(dashboard, GetRdvFragment.class);
        until(() -> dashboard.findViewById(R.id.rlGetRDV).isShown());
        // Object at position 0 and the person-type radio are two of the three choices validation
        // needs; the slot is left to chooseASlot so callers can pick it separately.
        QuotesDriver.pick(dashboard.findViewById(R.id.spinnerGetRDVObjet), 0);
        dashboard.findViewById(R.id.radioBtnGetRDVEnTantQuePar).performClick();
        return form;
    }

    /** Opens the calendar from the date field and picks the first slot of the day shown. */
    static String chooseASlot(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.etGetRDVDate).performClick();
        await(dashboard, ChooseRdvFragment.class);
        // A slot button inside the pager means the shown day's slots have loaded; clicking before
        // that would find nothing.
        until(() -> QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class) != null);
        QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class).performClick();
        await(dashboard, GetRdvFragment.class);
        // The form's text has the shape "Le dd/MM/yyyy à HHhmm". Callers cut characters 3 to 13
        // for the ten-character day, or from 3 for the day and time.
        return ((TextView) dashboard.findViewById(R.id.etGetRDVDate)).getText().toString();
    }

    /** The customer's agency from the home tile, once its details and appointment have loaded. */
    static void openTheAgency(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.btAgence).performClick();
        await(dashboard, AgencyDetailFragment.class);
        // Both conditions are needed: the appointment button can show before the agency's
        // appointment has finished loading.
        until(() -> dashboard.getLoadingDialog() == null && dashboard.findViewById(R.id.btRDVAgency).isShown());
    }

    /** The dialog that asks the question, once it shows. */
    static Dialog answer(String question) {
        // The condition is met once the current dialog's texts include the question; dialog() is
        // then read again so the dialog returned is the one that matched.
        until(() -> QuotesDriver.texts(QuotesDriver.dialog()).contains(question));
        return QuotesDriver.dialog();
    }

    @Test
    public void anAppointmentIsBookedThenConsultedAndCancelled() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        openTheForm(dashboard);
        String slot = chooseASlot(dashboard);
        // The first slot of the day the calendar opens on is 09h00, and the text follows the
        // form's "Le dd/MM/yyyy à" shape.
        assertTrue(slot, slot.matches("Le \\d\\d/\\d\\d/\\d{4} à 09h00"));
        assertTrue(dashboard.findViewById(R.id.btnGetRDVValidate).isEnabled());

        dashboard.findViewById(R.id.btnGetRDVValidate).performClick();
        ((AlertDialog) answer("Ajouter ce rendez-vous à votre agenda ?")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the calendar question is declined the flow returns to the home fragment, which is
        // the point from which the agency is reopened.
        await(dashboard, DashboardPopcornFragment.class);

        openTheAgency(dashboard);
        awaitText(dashboard, dashboard.getString(R.string.dashboard_my_rdv));
        dashboard.findViewById(R.id.btRDVAgency).performClick();
        await(dashboard, ConsultRdvFragment.class);
        // The consultation writes hours differently from the form: a whole-hour start loses its
        // minutes, giving "De 09h à 09h30".
        awaitText(dashboard, "De 09h à 09h30");
        List<String> texts = AppDriver.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(List.of("Mon rendez-vous", "À l'agence Niort Centre")));

        dashboard.findViewById(R.id.btConsultCancelRDV).performClick();
        ((AlertDialog) answer("Annuler ce rendez-vous ?")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(dashboard, AgencyDetailFragment.class);
        awaitText(dashboard, dashboard.getString(R.string.dashboard_get_rdv));
    }

    /** A slot taken by someone else between the choice and the validation: the form says so and stays. */
    @Test
    public void aSlotTakenMeanwhileIsRefused() throws IOException {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        openTheForm(dashboard);
        String slot = chooseASlot(dashboard);
        // The same day at 09h00 is booked on the server after the slot was chosen, so validation
        // meets an already taken slot.
        bookElsewhere(slot.substring(3, 13), "09h00");

        dashboard.findViewById(R.id.btnGetRDVValidate).performClick();
        // The save-error dialog appearing, with the form still shown on the next line, is the
        // refusal being tested.
        answer(dashboard.getString(R.string.rdv_save_error));
        assertTrue(QuotesDriver.shown(dashboard) instanceof GetRdvFragment);
    }

    /** The booked appointment goes to the device's calendar from its consultation (calendar access granted). */
    @Test
    public void theConsultedAppointmentIsAddedToTheCalendar() {
        // Calendar permissions are granted up front so the add button on the consultation can
        // write the event.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        DashboardActivity dashboard = QuotesDriver.dashboard();
        openTheForm(dashboard);
        String day = chooseASlot(dashboard).substring(3, 13);
        dashboard.findViewById(R.id.btnGetRDVValidate).performClick();
        ((AlertDialog) answer("Ajouter ce rendez-vous à votre agenda ?")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(dashboard, DashboardPopcornFragment.class);
        openTheAgency(dashboard);
        awaitText(dashboard, dashboard.getString(R.string.dashboard_my_rdv));
        dashboard.findViewById(R.id.btRDVAgency).performClick();
        await(dashboard, ConsultRdvFragment.class);
        until(() -> dashboard.findViewById(R.id.btConsultAddRDV).isShown());

        dashboard.findViewById(R.id.btConsultAddRDV).performClick();
        answer("Votre agenda est à jour.");
        // After the event is written, the add button is hidden.
        assertTrue(!dashboard.findViewById(R.id.btConsultAddRDV).isShown());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(dashboard.getContentResolver()).getInsertStatements();
        ContentValues event = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
        assertEquals("Rendez-vous en agence", event.getAsString(CalendarContract.Events.TITLE));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.getAsLong(CalendarContract.Events.DTSTART));
        // DTSTART is formatted in the default zone, so the event must start at 09:00 local time on
        // the booked day.
        assertEquals(day + " 09:00", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(start.getTime()));
    }

    /** Changing the appointment: the form comes filled with it, and the slot chosen instead is what the consultation shows. */
    @Test
    public void aBookedAppointmentIsMovedToAnotherSlot() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        openTheForm(dashboard);
        String booked = chooseASlot(dashboard);
        dashboard.findViewById(R.id.btnGetRDVValidate).performClick();
        ((AlertDialog) answer("Ajouter ce rendez-vous à votre agenda ?")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(dashboard, DashboardPopcornFragment.class);
        openTheAgency(dashboard);
        awaitText(dashboard, dashboard.getString(R.string.dashboard_my_rdv));
        dashboard.findViewById(R.id.btRDVAgency).performClick();
        await(dashboard, ConsultRdvFragment.class);
        until(() -> dashboard.findViewById(R.id.btConsultUpdateRDV).isShown());

        dashboard.findViewById(R.id.btConsultUpdateRDV).performClick();
        until(() -> QuotesDriver.shown(dashboard) instanceof GetRdvFragment && dashboard.findViewById(R.id.rlGetRDV).isShown());
        // The change form comes prefilled with the booked slot text, unchanged.
        assertEquals(booked, ((TextView) dashboard.findViewById(R.id.etGetRDVDate)).getText().toString());
        assertTrue(AppDriver.visibleTexts(dashboard).contains("En tant que particulier"));
        // A different object is chosen before the new slot, as a user changing the appointment
        // would.
        QuotesDriver.pick(dashboard.findViewById(R.id.spinnerGetRDVObjet), 1);
        String moved = chooseASlot(dashboard);
        // The message shows the new slot if it matches the old one, which would mean nothing
        // moved.
        assertTrue(moved, !moved.equals(booked));

        dashboard.findViewById(R.id.btnGetRDVValidate).performClick();
        ((AlertDialog) answer("Ajouter ce rendez-vous à votre agenda ?")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After a change the flow returns to the consultation, not to the home fragment as after a
        // first booking.
        await(dashboard, ConsultRdvFragment.class);
        // The last five characters hold the start time, for example "10h00".
        String start = moved.substring(moved.length() - 5);
        // A whole-hour start is cut to its first three characters, so "10h00" becomes "10h", and
        // end maps it to "10h30", giving "De 10h à 10h30".
        awaitText(dashboard, "De " + (start.endsWith("h00") ? start.substring(0, 3) : start) + " à " + end(start));
    }

    /** An appointment booked on another channel: the consultation loads it, and it is cancelled from there. */
    @Test
    public void anAppointmentBookedElsewhereIsCancelledFromItsConsultation() throws IOException {
        // a new process holds no consultation yet
        MaafApp.setRdvConsultation(null);
        // The appointment is posted after the dashboard starts but before the agency opens, so the
        // consultation has to load it from the server.
        DashboardActivity dashboard = QuotesDriver.dashboard();
        bookElsewhere(tomorrow(), "09h00");
        openTheAgency(dashboard);
        awaitText(dashboard, dashboard.getString(R.string.dashboard_my_rdv));
        dashboard.findViewById(R.id.btRDVAgency).performClick();
        await(dashboard, ConsultRdvFragment.class);
        // The cancel button is only clicked once loading is over and the button shows.
        until(() -> dashboard.getLoadingDialog() == null && dashboard.findViewById(R.id.btConsultCancelRDV).isShown());

        dashboard.findViewById(R.id.btConsultCancelRDV).performClick();
        ((AlertDialog) answer("Annuler ce rendez-vous ?")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(dashboard, AgencyDetailFragment.class);
        awaitText(dashboard, dashboard.getString(R.string.dashboard_get_rdv));
    }

    /** A phone appointment the agency gave without naming an agency: it goes to the calendar, and the change form opens filled with it. */
    @Test
    public void aPhoneAppointmentWithoutAnAgencyIsAddedToTheCalendarAndChanged() {
        // Clears the consultation the app holds, and grants calendar access, so this test starts
        // with none and with calendar writes allowed.
        MaafApp.setRdvConsultation(null);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        DashboardActivity dashboard = QuotesDriver.dashboard();
        String day = tomorrow();
        // A phone appointment for tomorrow 10h00 to 10h30 with no agency field is written straight
        // into the backend data, so it exists only on the server.
        Backend.latest.data("rdv").add("rendezVous", JsonParser.parseString("{\"date\":\"" + day + "\",\"horaireDebut\":\"10h00\","
                + "\"horaireFin\":\"10h30\",\"type\":\"RDV_TELEPHONE\",\"typePersonne\":\"PARTICULIER\",\"codeObjet\":\"AUTO\"}"));
        openTheAgency(dashboard);
        dashboard.findViewById(R.id.btRDVAgency).performClick();
        await(dashboard, ConsultRdvFragment.class);
        // The add button showing means the loaded appointment has no event yet.
        until(() -> dashboard.getLoadingDialog() == null && dashboard.findViewById(R.id.btConsultAddRDV).isShown());

        dashboard.findViewById(R.id.btConsultAddRDV).performClick();
        answer("Votre agenda est à jour.");
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(dashboard.getContentResolver()).getInsertStatements();
        // A phone appointment's event gets its own title, distinct from the agency one checked in
        // another test.
        assertEquals("Rendez-vous par téléphone", inserts.get(inserts.size() - 1).getContentValues().getAsString(CalendarContract.Events.TITLE));

        dashboard.findViewById(R.id.btConsultUpdateRDV).performClick();
        until(() -> QuotesDriver.shown(dashboard) instanceof GetRdvFragment && dashboard.findViewById(R.id.rlGetRDV).isShown());
        // The change form fills its date from the phone appointment, the same way it does for one
        // booked in the app.
        assertEquals("Le " + day + " à 10h00", ((TextView) dashboard.findViewById(R.id.etGetRDVDate)).getText().toString());
    }

    /** Tomorrow, as the appointment services write a day. */
    private static String tomorrow() {
        Calendar day = Calendar.getInstance();
        // Adding one to DAY_OF_MONTH rolls into the next month or year, so the last day of a month
        // gives the first of the next.
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The day is formatted without time, matching the date field the appointment services use.
        return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
    }

    /** The end of the data's slot that starts at that time. */
    private static String end(String start) {
        // Only the four listed starts are mapped; any other start gives null, which the caller
        // would print as "null".
        return Map.of("09h00", "09h30", "10h00", "10h30", "14h00", "14h30", "16h30", "17h00").get(start);
    }

    /** Someone else books the slot (another device of the customer's, an advisor). */
    static void bookElsewhere(String date, String start) throws IOException {
        // The backend's address comes from the backend.url system property; the request goes to
        // the same booking service the app calls.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/wsappmobil/services/rendezvous/enregistrer").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The body is sent with this vendor media type, the same content type the app's booking
        // request carries.
        connection.setRequestProperty("Content-Type", "application/vnd.maaf.wsappmobil.1+json");
        try (OutputStream out = connection.getOutputStream()) {
            // The end time sent is always 09h30, whatever start is given.
            out.write(("{\"rendezVous\":{\"date\":\"" + date + "\",\"horaireDebut\":\"" + start + "\",\"horaireFin\":\"09h30\","
                    + "\"type\":\"RDV_AGENCE\",\"typePersonne\":\"PARTICULIER\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails the calling test at this point.
        assertEquals(200, connection.getResponseCode());
    }
}
