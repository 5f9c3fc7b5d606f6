/*
 * Drives the dashboard through the appointment booking form, the slot calendar and the
 * consultation screen under a French locale, and checks what the form's date field, its validate
 * button and the device calendar's insert and delete records hold. The shared steps openTheForm,
 * chooseASlot, openTheAgency, answer and bookElsewhere come from AppointmentTest. Some tests call
 * bookElsewhere before the calendar loads, so a slot is already taken when the calendar opens. The
 * date helper reads the form's slot text. tap and shownPage act on the week grid and the slot
 * pager. start turns the last calendar insert back into the form's slot text so the two can be
 * compared.
 */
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
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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

    /**
     * Returns the slot text the form shows, in the form "Le dd/MM/yyyy à HHhmm", or an empty
     * string once the slot has been dropped.
     */
    private static String date(DashboardActivity dashboard) {
        return ((TextView) dashboard.findViewById(R.id.etGetRDVDate)).getText().toString();
    }

    /** Booking needs an object, a person type and a slot; another advisor drops the slot, and the booking is with them. */
    @Test
    public void theFormWaitsForItsChoicesAndAnotherAdvisorDropsTheSlot() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        // The null check comes first because findViewById returns null until the agency tile's
        // layout exists, and calling isShown on null would throw inside the condition.
        until(() -> dashboard.findViewById(R.id.btAgenceRdv) != null && dashboard.findViewById(R.id.btAgenceRdv).isShown());
        dashboard.findViewById(R.id.btAgenceRdv).performClick();
        await(dashboard, GetRdvFragment.class);
        until(() -> dashboard.findViewById(R.id.rlGetRDV).isShown());
        View validate = dashboard.findViewById(R.id.btnGetRDVValidate);
        // With nothing chosen the button is off; each of the next two choices alone leaves it off,
        // so the assertions prove all three choices are needed.
        assertFalse(validate.isEnabled());
        QuotesDriver.pick(dashboard.findViewById(R.id.spinnerGetRDVObjet), 0);
        assertFalse(validate.isEnabled());
        dashboard.findViewById(R.id.radioBtnGetRDVEnTantQuePar).performClick();
        assertFalse(validate.isEnabled());
        chooseASlot(dashboard);
        assertTrue(validate.isEnabled());

        // Choosing the advisor at position 1 must empty the date field and disable validation
        // again, because a slot belongs to one advisor's agenda.
        QuotesDriver.pick(dashboard.findViewById(R.id.spinnerGetRDVAvec), 1);
        assertEquals("", date(dashboard));
        assertFalse(validate.isEnabled());
        chooseASlot(dashboard);
        assertTrue(validate.isEnabled());

        // The negative answer declines the device calendar, so no calendar write happens and the
        // flow returns to the home fragment.
        validate.performClick();
        ((AlertDialog) answer("Ajouter ce rendez-vous à votre agenda ?")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(dashboard, DashboardPopcornFragment.class);
        openTheAgency(dashboard);
        dashboard.findViewById(R.id.btRDVAgency).performClick();
        await(dashboard, ConsultRdvFragment.class);
        // The consultation must name the advisor chosen at spinner position 1, which proves the
        // booking went to that advisor rather than the first one.
        awaitText(dashboard, "Paul DURAND");
    }

    /** The calendar opens on this week and cannot go back before it; the next week offers its Monday's slots. */
    @Test
    public void theCalendarGoesWeekByWeekFromThisWeek() {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        AppointmentTest.openTheForm(dashboard);
        dashboard.findViewById(R.id.etGetRDVDate).performClick();
        await(dashboard, ChooseRdvFragment.class);
        // A slot button inside the pager means the first week's slots have loaded, so the week
        // label and arrows read next hold their settled state.
        until(() -> QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class) != null);
        View previous = dashboard.findViewById(R.id.imageButtonPrevious);
        TextView week = dashboard.findViewById(R.id.textViewDateNow);
        // The week label is kept as a string so later waits can tell when the calendar has moved
        // to another week and when it is back.
        String thisWeek = week.getText().toString();
        assertFalse(previous.isEnabled());

        dashboard.findViewById(R.id.imageButtonNext).performClick();
        // Waiting for the loading dialog to be gone as well keeps the enabled check from running
        // while the next week's slots are still loading.
        until(() -> !thisWeek.equals(week.getText().toString()) && dashboard.getLoadingDialog() == null);
        assertTrue(previous.isEnabled());
        previous.performClick();
        until(() -> thisWeek.equals(week.getText().toString()) && dashboard.getLoadingDialog() == null);
        assertFalse(previous.isEnabled());

        dashboard.findViewById(R.id.imageButtonNext).performClick();
        until(() -> !thisWeek.equals(week.getText().toString()) && dashboard.getLoadingDialog() == null
                && QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class) != null);
        // The first slot button of the second week, which the next lines expect to be that week's
        // Monday at 09h00.
        QuotesDriver.first(dashboard.findViewById(R.id.calendarTimeViewPager), Button.class).performClick();
        await(dashboard, GetRdvFragment.class);
        // on a Sunday the calendar opens on the next week already
        LocalDate firstWeek = LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY ? LocalDate.now().plusDays(1) : LocalDate.now();
        // next(MONDAY) is strictly after the given day, so on a Monday it skips to the following
        // Monday. On a Wednesday it gives the coming Monday. On a Sunday firstWeek is already
        // Monday, so the result is the Monday after, matching a calendar that opened one week
        // later.
        String monday = firstWeek.with(TemporalAdjusters.next(DayOfWeek.MONDAY)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("Le " + monday + " à 09h00", date(dashboard));
    }

    /** A day tapped in the week shows its own slots (its page counts no past day), a Sunday is not taken. */
    @Test
    public void aDayTappedInTheWeekShowsItsOwnSlotsAndSundayStaysOut() throws IOException {
        DashboardActivity dashboard = QuotesDriver.dashboard();
        // this week's Friday, after the days already past (on a Saturday, the one day left)
        DayOfWeek target = LocalDate.now().getDayOfWeek() == DayOfWeek.SATURDAY ? DayOfWeek.SATURDAY : DayOfWeek.FRIDAY;
        // nextOrSame keeps today when today is the target, so on a Friday the chosen day is today
        // and on a Saturday it is that Saturday.
        String chosen = LocalDate.now().with(TemporalAdjusters.nextOrSame(target)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // Taking 09h00 on that day in advance is what makes its first offered slot 10h00 further
        // down, proving the page belongs to that day and not to the first day shown.
        AppointmentTest.bookElsewhere(chosen, "09h00");
        AppointmentTest.openTheForm(dashboard);
        dashboard.findViewById(R.id.etGetRDVDate).performClick();
        await(dashboard, ChooseRdvFragment.class);
        ViewPager slots = dashboard.findViewById(R.id.calendarTimeViewPager);
        until(() -> QuotesDriver.first(slots, Button.class) != null);
        GridView week = dashboard.findViewById(R.id.gridViewCalTime);
        TextView day = dashboard.findViewById(R.id.textViewCalendarDateSelected);
        // Label of the day selected when the calendar opens, used to prove that tapping Sunday
        // changes nothing.
        String shown = day.getText().toString();

        // Position 6 is Sunday in a Monday-first week; the label staying the same shows Sunday
        // cannot be selected.
        tap(week, 6);
        assertEquals(shown, day.getText().toString());
        // getValue runs from 1 for Monday to 7 for Sunday, so subtracting one gives the grid
        // position: Friday gives 4, Saturday gives 5.
        tap(week, target.getValue() - 1);
        String name = target.getDisplayName(TextStyle.FULL, Locale.FRANCE);
        // The French day name is lower case, so its first letter is raised to match the label:
        // "vendredi" becomes "Vendredi". The label itself is the failure message.
        assertTrue(day.getText().toString(), day.getText().toString().startsWith(name.substring(0, 1).toUpperCase() + name.substring(1)));
        // The pager keeps neighbouring pages as children too, so the first button must be looked
        // for in the page currently shown rather than in the whole pager.
        Button first = QuotesDriver.first(shownPage(slots), Button.class);
        assertEquals("10h00 - 10h30", first.getText().toString());
        first.performClick();
        await(dashboard, GetRdvFragment.class);
        assertEquals("Le " + chosen + " à 10h00", date(dashboard));
    }

    /** The user taps the day at that place of the week (Monday first). */
    private static void tap(GridView week, int position) {
        // The item view is built fresh by the adapter instead of taken from the grid's children,
        // so a position works even if the grid has not laid out that child. The position doubles
        // as the row id source.
        week.performItemClick(week.getAdapter().getView(position, null, week), position, week.getAdapter().getItemId(position));
        AppDriver.idle();
    }

    /** The page of slots the pager shows (its current item), once laid out. */
    private static View shownPage(ViewPager pager) {
        // A fixed 1080 by 1500 measure and layout gives the pages real positions, since shownPage
        // relies on each page's left edge.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager places page i at left i times its width, so with current item 2 and width
            // 1080 the page shown is the child whose left is 2160.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // No child sits at the current item's offset, so the pager has no laid-out page for it.
        throw new AssertionError("no page shown");
    }

    /** Added to the calendar when booked, the event is not offered again, and moving the appointment replaces it without asking. */
    @Test
    public void theCalendarEventFollowsTheMovedAppointment() {
        // Both calendar permissions are granted before the dashboard starts, so the app can insert
        // and delete device calendar events.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        DashboardActivity dashboard = QuotesDriver.dashboard();
        AppointmentTest.openTheForm(dashboard);
        String booked = chooseASlot(dashboard);
        dashboard.findViewById(R.id.btnGetRDVValidate).performClick();
        ((AlertDialog) answer("Ajouter ce rendez-vous à votre agenda ?")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((AlertDialog) answer("Votre agenda est à jour.")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(dashboard, DashboardPopcornFragment.class);
        ShadowContentResolver calendar = shadowOf(dashboard.getContentResolver());
        // substring(3) drops the leading "Le " and leaves "dd/MM/yyyy à 09h00", the same shape
        // start produces from the event's DTSTART.
        assertEquals(booked.substring(3), start(calendar));
        // The event id the app stored after inserting; it is read before the move so the later
        // delete can be matched against it.
        long event = SharedPrefsHelper.getLong2("RDV_ID_EVENT");

        openTheAgency(dashboard);
        dashboard.findViewById(R.id.btRDVAgency).performClick();
        await(dashboard, ConsultRdvFragment.class);
        until(() -> dashboard.findViewById(R.id.btConsultUpdateRDV).isShown());
        // Once the appointment has its event, the consultation hides the add-to-calendar button.
        assertFalse(dashboard.findViewById(R.id.btConsultAddRDV).isShown());

        dashboard.findViewById(R.id.btConsultUpdateRDV).performClick();
        until(() -> QuotesDriver.shown(dashboard) instanceof GetRdvFragment && dashboard.findViewById(R.id.rlGetRDV).isShown());
        // The object is changed to position 1 before a new slot is picked, so the move changes
        // more than the time.
        QuotesDriver.pick(dashboard.findViewById(R.id.spinnerGetRDVObjet), 1);
        String moved = chooseASlot(dashboard);
        // With an event already linked, validation asks nothing and only reports that the calendar
        // is up to date.
        dashboard.findViewById(R.id.btnGetRDVValidate).performClick();
        ((AlertDialog) answer("Votre agenda est à jour.")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(dashboard, ConsultRdvFragment.class);
        List<ShadowContentResolver.DeleteStatement> deleted = calendar.getDeleteStatements();
        // The last delete must target the Events URI carrying the stored id, which shows the old
        // event is removed rather than left beside the new one.
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event), deleted.get(deleted.size() - 1).getUri());
        // The latest insert starts at the new slot, so the replacement event follows the moved
        // appointment.
        assertEquals(moved.substring(3), start(calendar));
    }

    /** The start of the event added last, as the form writes a slot: dd/MM/yyyy à HHhmm. */
    private static String start(ShadowContentResolver calendar) {
        List<ShadowContentResolver.InsertStatement> inserts = calendar.getInsertStatements();
        Calendar start = Calendar.getInstance();
        // DTSTART is epoch milliseconds; setTimeInMillis on the default-zone Calendar turns it
        // back into local wall time before formatting.
        start.setTimeInMillis(inserts.get(inserts.size() - 1).getContentValues().getAsLong(CalendarContract.Events.DTSTART));
        // The quoted 'à' and 'h' are literals, so an event at 9:00 prints as "dd/MM/yyyy à 09h00",
        // the form's text without "Le ".
        return new SimpleDateFormat("dd/MM/yyyy 'à' HH'h'mm").format(start.getTime());
    }
}
