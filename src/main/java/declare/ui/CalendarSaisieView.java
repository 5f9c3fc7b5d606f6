/*
 * Builds a form row for entering the day of a claim and, when the model's hasHour flag is set, a
 * start and end hour, then turns the input back into a CalendarResponse. The constructor inflates
 * the layout, binds the three widgets through their setters, and fills both hour lists with
 * options from 00h00 to 23h00. It limits the date picker to the span from two years ago to today,
 * and presets the hours from the current time before any saved preCalendar overrides them.
 * validate() is meant to run before getCalendar(), which reads the chosen date and parses the hour
 * text into integers.
 */
package declare.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Calendar;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.CalendarResponse;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.DatePickerMaaf;
import com.brarivex.maafuiandroid.forms.SelectionFieldMaaf;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CalendarSaisieView extends LinearLayoutCompat {
    public static final Companion Companion = new Companion(null);
    /**
     * Model of the field: getHasHour() decides whether the hour pickers are shown and whether
     * getCalendar() sends hours, and getId() labels the response.
     */
    private final Calendar calendar;
    /**
     * Previously saved answer, may be null; when present it overrides the default date and hours
     * in the constructor.
     */
    private final CalendarResponse preCalendar;
    /**
     * Pattern that renders eight o'clock as "08h00", the same shape as the hour options.
     */
    private final SimpleDateFormat dateFormat;
    public DatePickerMaaf dateSaisie;
    public SelectionFieldMaaf startingHour;
    public SelectionFieldMaaf endingHour;

    public CalendarSaisieView(Context context, Calendar saisieCalendar, CalendarResponse preCalendar) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(saisieCalendar, "saisieCalendar");

        calendar = saisieCalendar;
        this.preCalendar = preCalendar;
        dateFormat = new SimpleDateFormat("HH'h'mm", Locale.getDefault());

        // The layout must be inflated before the lookups below, otherwise findViewById returns
        // null and the not-null checks throw.
        View.inflate(context, R.layout.declare_disaster_saisie_calendar, this);
        // Initialisation de la vue des composants
        View findViewById = findViewById(R.id.saisieDate);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setDateSaisie((DatePickerMaaf) findViewById);

        View findViewById2 = findViewById(R.id.startingHour);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        setStartingHour((SelectionFieldMaaf) findViewById2);

        View findViewById3 = findViewById(R.id.endingHour);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        setEndingHour((SelectionFieldMaaf) findViewById3);

        if (saisieCalendar.getHasHour()) {
            getStartingHour().setVisibility(View.VISIBLE);
            getEndingHour().setVisibility(View.VISIBLE);
        } else {
            getStartingHour().setVisibility(View.GONE);
            getEndingHour().setVisibility(View.GONE);
        }

        getStartingHour().setHint("Entre");
        getEndingHour().setHint("Et");
        getStartingHour().setSpinnerItems(buildHourOptions());
        getEndingHour().setSpinnerItems(buildHourOptions());
        // The picker accepts dates from the same calendar day two years back up to today, both
        // given as dd/MM/yyyy strings.
        getDateSaisie().setEndDate(formatDate(new Date(), "dd/MM/yyyy"));
        getDateSaisie().setStartDate(formatDateTwoYearsAgo("dd/MM/yyyy"));

        // Defaults are set before the prefill block so saved hours replace them; at 09:37 the
        // start shows "08h00" and the end "09h00".
        getStartingHour().setSelectionFieldText(getCurrentTimeMinusOneHour());
        getEndingHour().setSelectionFieldText(getCurrentTimeWithoutMinutes());

        if (preCalendar != null) {
            // Prefill de la date et des heures s'ils contiennent déjà des data
            DatePickerMaaf dateSaisie = getDateSaisie();
            Date parse;
            try {
                // Saved dates are stored as yyyy-MM-dd; a value that does not match makes the
                // constructor fail with the ParseException rethrown unchecked.
                parse = new SimpleDateFormat("yyyy-MM-dd").parse(preCalendar.getDate());
            } catch (ParseException e) {
                throw sneakyThrow(e);
            }
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            dateSaisie.setSelectedDate(parse);

            Number startingHour = preCalendar.getStartingHour();
            if (startingHour != null) {
                int intValue = startingHour.intValue();
                // Saved hours are plain integers, so 9 is written as "9h00", without the leading
                // zero used by the option list.
                getStartingHour().setSelectionFieldText(intValue + "h00");
            }

            Number endingHour = preCalendar.getEndingHour();
            if (endingHour != null) {
                int intValue2 = endingHour.intValue();
                getEndingHour().setSelectionFieldText(intValue2 + "h00");
            }
        }
    }

    /**
     * Returns the bound picker, or throws UninitializedPropertyAccessException if the setter was
     * never called; the trailing return null is never reached.
     */
    public final DatePickerMaaf getDateSaisie() {
        DatePickerMaaf datePickerMaaf = dateSaisie;
        if (datePickerMaaf != null) return datePickerMaaf;
        Intrinsics.throwUninitializedPropertyAccessException("dateSaisie");
        return null;
    }

    public final void setDateSaisie(DatePickerMaaf datePickerMaaf) {
        Intrinsics.checkNotNullParameter(datePickerMaaf, "<set-?>");
        dateSaisie = datePickerMaaf;
    }

    public final SelectionFieldMaaf getStartingHour() {
        SelectionFieldMaaf selectionFieldMaaf = startingHour;
        if (selectionFieldMaaf != null) return selectionFieldMaaf;
        Intrinsics.throwUninitializedPropertyAccessException("startingHour");
        return null;
    }

    public final void setStartingHour(SelectionFieldMaaf selectionFieldMaaf) {
        Intrinsics.checkNotNullParameter(selectionFieldMaaf, "<set-?>");
        startingHour = selectionFieldMaaf;
    }

    public final SelectionFieldMaaf getEndingHour() {
        SelectionFieldMaaf selectionFieldMaaf = endingHour;
        if (selectionFieldMaaf != null) return selectionFieldMaaf;
        Intrinsics.throwUninitializedPropertyAccessException("endingHour");
        return null;
    }

    public final void setEndingHour(SelectionFieldMaaf selectionFieldMaaf) {
        Intrinsics.checkNotNullParameter(selectionFieldMaaf, "<set-?>");
        endingHour = selectionFieldMaaf;
    }

    private final String formatDateTwoYearsAgo(String str) {
        java.util.Calendar instance = java.util.Calendar.getInstance();
        // Field 1 is Calendar.YEAR, so the current moment moves back two years before formatting.
        instance.add(1, -2);
        String format = new SimpleDateFormat(str, Locale.getDefault()).format(instance.getTime());
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    private final List<String> buildHourOptions() {
        List<String> m = new ArrayList<>();
        java.util.Calendar instance = java.util.Calendar.getInstance();

        for (int i = 0; i < 24; i++) {
            // Fields 11 and 12 are HOUR_OF_DAY and MINUTE; the one Calendar is reused and only
            // these two change, so i=0 gives "00h00" and i=23 gives "23h00".
            instance.set(11, i);
            instance.set(12, 0);
            String format = new SimpleDateFormat("HH'h'mm", Locale.getDefault()).format(instance.getTime());
            Intrinsics.checkNotNull(format);
            m.add(format);
        }
        return m;
    }

    private final String formatDate(Date date, String str) {
        // A null date yields an empty string, which getCalendar() then passes on as the date.
        if (date == null) {
            return "";
        }
        String format = new SimpleDateFormat(str, Locale.getDefault()).format(date);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    private final String getCurrentTimeMinusOneHour() {
        java.util.Calendar instance = java.util.Calendar.getInstance();

        // Subtracting an hour rolls back the day when needed, so at 00:15 the result is "23h00".
        instance.add(11, -1);
        instance.set(12, 0);

        String format = dateFormat.format(instance.getTime());

        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    private final String getCurrentTimeWithoutMinutes() {

        java.util.Calendar instance = java.util.Calendar.getInstance();

        // Only the minute is cleared, so 14:52 becomes "14h00".
        instance.set(12, 0);

        String format = new SimpleDateFormat("HH'h'mm", Locale.getDefault()).format(instance.getTime());

        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    public final boolean validate() {
        // Typed text that is not a date counts as no date.
        Date dateResult;
        try {
            dateResult = getDateSaisie().getDateResult();
        } catch (Exception e) {
            dateResult = null;
        }
        // A missing date stops validation before the hour check, so only the date error is shown
        // in that case.
        if (dateResult == null) {
            getDateSaisie().setErrorText("Merci d'indiquer le jour où ce sinistre a eu lieu");
            return false;
        }
        // Both hour fields are checked whatever hasHour says, and if either selection is empty
        // both fields get an error message.
        if (!(getStartingHour().getSelect().length() > 0) || !(getEndingHour().getSelect().length() > 0)) {
            getStartingHour().setErrorText("Veuillez sélectionner une heure de debut");
            getEndingHour().setErrorText("Veuillez sélectionner une heure de fin");
            return false;
        }
        return true;
    }

    public final CalendarResponse getCalendar() {
        Integer intOrNull;
        Integer intOrNull2;
        // Unlike validate(), nothing thrown by getDateResult() is caught here, so validate()
        // should pass first.
        Date dateResult = getDateSaisie().getDateResult();
        String formatDate = formatDate(dateResult, "yyyy-MM-dd");
        Integer num = null;
        if (calendar.getHasHour()) {
            // Text before the first "h" is the hour: "14h00" splits into "14" and "00", giving 14;
            // text that is not a number gives null.
            String str = (String) CollectionsKt.getOrNull(StringsKt.split(getStartingHour().getSelect(), new String[]{"h"}, false, 0), 0);
            intOrNull = str != null ? StringsKt.toIntOrNull(str) : null;
            String str2 = (String) CollectionsKt.getOrNull(StringsKt.split(getEndingHour().getSelect(), new String[]{"h"}, false, 0), 0);
            if (str2 != null) {
                intOrNull2 = StringsKt.toIntOrNull(str2);
                num = intOrNull;
                return new CalendarResponse(calendar.getId(), formatDate, num, intOrNull2);
            }
        } else {
            // Without hours both values stay null, so the response carries only the id and the
            // formatted date.
            intOrNull = null;
        }
        intOrNull2 = null;
        num = intOrNull;
        return new CalendarResponse(calendar.getId(), formatDate, num, intOrNull2);
    }

    public final SimpleDateFormat getDateFormat() {
        return this.dateFormat;
    }

    public final CalendarResponse getPreCalendar() {
        return this.preCalendar;
    }

    // Relance une exception vérifiée sans avoir à la déclarer
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw sneakyThrow(e), so
        // the compiler sees the branch end without a checked exception.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
