package app.rdv;

import static app.devis.QuotesDriver.await;
import static app.devis.QuotesDriver.awaitText;
import static app.devis.QuotesDriver.until;
import static app.rdv.AppointmentTest.answer;
import static app.rdv.AppointmentTest.chooseASlot;
import static app.rdv.AppointmentTest.openTheAgency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.List;

import app.certificate.DashboardPopcornFragment;
import app.devis.QuotesDriver;
import app.util.SharedPrefsHelper;
import testsupport.AppDriver;

/**
 * The rules the appointment screens rest on: what the form needs before it books, the calendar's
 * weeks, and the device calendar's event kept in step with the appointment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class AppointmentRulesTest {

    private static String date(DashboardActivity dashboard) {
        return ((TextView) dashboard.findViewById(R.id.etGetRDVDate)).getText().toString();
    }

    /** Booking needs an object, a person type and a slot; another advisor drops the slot, and the booking is with them. */
    @Test
    public void theFormWaitsForItsChoicesAndAnotherAdvisorDropsTheSlot() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        until(() -> dashboard.findViewById(R.id.btAgenceRdv) != null && dashboard.findViewById(R.id.btAgenceRdv).isShown());
        dashboard.findViewById(R.id.btAgenceRdv).performClick();
        await(dashboard, GetRdvFragment.class);
        until(() -> dashboard.findViewById(R.id.rlGetRDV).isShown());
        View validate = dashboard.findViewById(R.id.btnGetRDVValidate);
        assertFalse(validate.isEnabled());
        QuotesDriver.pick(dashboard.findViewById(R.id.spinnerGetRDVObjet), 0);
        assertFalse(validate.isEnabled());
        dashboard.findViewById(R.id.radioBtnGetRDVEnTantQuePar).performClick();
        assertFalse(validate.isEnabled());
        chooseASlot(dashboard);
        assertTrue(validate.isEnabled());

        QuotesDriver.pick(dashboard.findViewById(R.id.spinnerGetRDVAvec), 1);
        assertEquals("", date(dashboard));
        assertFalse(validate.isEnabled());
        chooseASlot(dashboard);
        assertTrue(validate.isEnabled());

        validate.performClick();
        ((AlertDialog) answer("Ajouter ce rendez-vous à votre agenda ?")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(dashboard, DashboardPopcornFragment.class);
        openTheAgency(dashboard);
        dashboard.findViewById(R.id.btRDVAgency).performClick();
        await(dashboard, ConsultRdvFragment.class);
        awaitText(dashboard, "Paul DURAND");
    }

    /** The calendar opens on this week and cannot go back before it; the next week offers its Monday's slots. */
    @Test
    public void theCalendarGoesWeekByWeekFromThisWeek() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        AppointmentTest.openTheForm(dashboard);
        dashboard.findViewById(R.id.etGetRDVDate).performClick();
        await(dashboard, ChooseRdvFragment.class);
        until(() -> QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class) != null);
        View previous = dashboard.findViewById(R.id.imageButtonPrevious);
        TextView week = dashboard.findViewById(R.id.textViewDateNow);
        String thisWeek = week.getText().toString();
        assertFalse(previous.isEnabled());

        dashboard.findViewById(R.id.imageButtonNext).performClick();
        until(() -> !thisWeek.equals(week.getText().toString()) && dashboard.getLoadingDialog() == null);
        assertTrue(previous.isEnabled());
        previous.performClick();
        until(() -> thisWeek.equals(week.getText().toString()) && dashboard.getLoadingDialog() == null);
        assertFalse(previous.isEnabled());

        dashboard.findViewById(R.id.imageButtonNext).performClick();
        until(() -> !thisWeek.equals(week.getText().toString()) && dashboard.getLoadingDialog() == null
                && QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class) != null);
        QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class).performClick();
        await(dashboard, GetRdvFragment.class);
        // on a Sunday the calendar opens on the next week already
        LocalDate firstWeek = LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY ? LocalDate.now().plusDays(1) : LocalDate.now();
        String monday = firstWeek.with(TemporalAdjusters.next(DayOfWeek.MONDAY)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("Le " + monday + " à 09h00", date(dashboard));
    }

    /** Added to the calendar when booked, the event is not offered again, and moving the appointment replaces it without asking. */
    @Test
    public void theCalendarEventFollowsTheMovedAppointment() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        DashboardActivity dashboard = QuotesDriver.dashboard();
        AppointmentTest.openTheForm(dashboard);
        String booked = chooseASlot(dashboard);
        dashboard.findViewById(R.id.btnGetRDVValidate).performClick();
        ((AlertDialog) answer("Ajouter ce rendez-vous à votre agenda ?")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((AlertDialog) answer("Votre agenda est à jour.")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(dashboard, DashboardPopcornFragment.class);
        ShadowContentResolver calendar = shadowOf(dashboard.getContentResolver());
        assertEquals(booked.substring(3), start(calendar));
        long event = SharedPrefsHelper.getLong2("RDV_ID_EVENT");

        openTheAgency(dashboard);
        dashboard.findViewById(R.id.btRDVAgency).performClick();
        await(dashboard, ConsultRdvFragment.class);
        until(() -> dashboard.findViewById(R.id.btConsultUpdateRDV).isShown());
        assertFalse(dashboard.findViewById(R.id.btConsultAddRDV).isShown());

        dashboard.findViewById(R.id.btConsultUpdateRDV).performClick();
        until(() -> QuotesDriver.shown(dashboard) instanceof GetRdvFragment && dashboard.findViewById(R.id.rlGetRDV).isShown());
        QuotesDriver.pick(dashboard.findViewById(R.id.spinnerGetRDVObjet), 1);
        String moved = chooseASlot(dashboard);
        dashboard.findViewById(R.id.btnGetRDVValidate).performClick();
        ((AlertDialog) answer("Votre agenda est à jour.")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(dashboard, ConsultRdvFragment.class);
        List<ShadowContentResolver.DeleteStatement> deleted = calendar.getDeleteStatements();
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event), deleted.get(deleted.size() - 1).getUri());
        assertEquals(moved.substring(3), start(calendar));
    }

    /** The start of the event added last, as the form writes a slot: dd/MM/yyyy à HHhmm. */
    private static String start(ShadowContentResolver calendar) {
        List<ShadowContentResolver.InsertStatement> inserts = calendar.getInsertStatements();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(inserts.get(inserts.size() - 1).getContentValues().getAsLong(CalendarContract.Events.DTSTART));
        return new SimpleDateFormat("dd/MM/yyyy 'à' HH'h'mm").format(start.getTime());
    }
}
