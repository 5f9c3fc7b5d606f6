/*
 * Date field built from an inflated text input; both its end icon and its text field open a
 * MaterialDatePicker, and the confirmed day is written back into the field as dd/MM/yyyy. Optional
 * start and end dates, given in XML or through the public setters, each add a validator to
 * dateValidators. Every showDatePicker call combines the current list with allOf, so bounds added
 * later apply from the next opening. The picker's initial selection comes from the field's current
 * text, converted to the UTC midnight the picker works in, or is today when the text is empty or
 * cannot be parsed. Opening the picker requires a FragmentActivity somewhere in the view's context
 * chain.
 */
package com.brarivex.maafuiandroid.forms;

import com.brarivex.maafetmoi.R;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import icons.IconType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;


public final class DatePickerMaaf extends TextInputLayout {
    /**
     * Rebuilt on each opening; holds the most recently shown picker.
     */
    private MaterialDatePicker<Long> datePicker;
    private TextInputEditText datePickerEditText;
    private TextInputLayout textInputLayout;
    /**
     * Reused across openings; showDatePicker replaces its validator before each build.
     */
    private CalendarConstraints.Builder constraintsBuilder;
    /**
     * Grows with each setStartDate or setEndDate call and is never cleared here, so repeated calls
     * stack bounds. allOf requires every one of them to pass.
     */
    private ArrayList<CalendarConstraints.DateValidator> dateValidators;
    private static final DatePickerMaaf.Companion Companion = new DatePickerMaaf.Companion((DefaultConstructorMarker)null);

    @Deprecated
    private static final String dateFormatPattern = "dd/MM/yyyy";

    public DatePickerMaaf(Context context, AttributeSet attributeSet) {
        this(context, attributeSet,0, 4, (DefaultConstructorMarker)null);
    }

    public DatePickerMaaf(Context context, AttributeSet attributeSet,int defaultStyle) {
        super(context, attributeSet, defaultStyle);

        // Created before the attribute loop, because the loop may call setStartDate or setEndDate
        // and those need both objects to exist.
        this.constraintsBuilder = new CalendarConstraints.Builder();
        this.dateValidators = new ArrayList();

        // The layout is inflated into this view, so this outer TextInputLayout wraps an inner one
        // from R.layout.date_picker that shows the hint, the error and the icon.
        View appRootView = LayoutInflater.from(context).inflate(R.layout.date_picker, this);
        View editText = appRootView.findViewById(R.id.datePickerEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "view.findViewById(R.id.datePickerEditText)");
        this.datePickerEditText = (TextInputEditText)editText;
        editText = appRootView.findViewById(R.id.textInputLayout);
        Intrinsics.checkNotNullExpressionValue(editText, "view.findViewById(R.id.textInputLayout)");
        this.textInputLayout = (TextInputLayout)editText;
        textInputLayout.setHint(this.getHint());
        // -1 is TextInputLayout's custom end icon mode, which allows the drawable and the click
        // listener below to be set.
        textInputLayout.setEndIconMode(-1);
        textInputLayout.setEndIconDrawable(ContextCompat.getDrawable(context, IconType.DatePicker.getIconRes()));

        TypedArray datePickerMaaf = context.obtainStyledAttributes(attributeSet, R.styleable.DatePicker);
        Intrinsics.checkNotNullExpressionValue(datePickerMaaf, "context.obtainStyledAttr…styleable.DatePickerMaaf)");
        int n = datePickerMaaf.getIndexCount();
        try {
            // endIcon clicked -> show datepicker

            for(int i = 0; i < n; ++i) {
                int attr = datePickerMaaf.getIndex(i);
                // Click listeners are attached only when pickerText is given. Its string becomes
                // the picker title, and without it neither the icon nor the field opens a picker.
                if (attr == R.styleable.DatePicker_pickerText) {
                    final String error = datePickerMaaf.getString(attr);
                    final TextInputLayout layout = textInputLayout;

                    layout.setEndIconOnClickListener(v -> DatePickerMaaf.onEndIconClicked(error, this, v));

                    // editText clicked -> show datepicker

                    TextInputEditText pickerField = datePickerEditText;
                    if (pickerField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("datePickerTextMaaf");
                        pickerField = null;
                    }

                    pickerField.setOnClickListener(v -> DatePickerMaaf.onFieldClicked(error, this, v));

                } else if (attr == R.styleable.DatePicker_startDate) {
                    // Parsed as dd/MM/yyyy in UTC. A value that does not parse throws out of the
                    // constructor, and the array is still recycled in finally.
                    String start = datePickerMaaf.getString(attr);
                    if (start != null) {
                        this.setStartDate(start);
                    }
                } else if (attr == R.styleable.DatePicker_endDate) {
                    String end = datePickerMaaf.getString(attr);
                    if (end != null) {
                        this.setEndDate(end);
                    }
                }
            }
        } finally {
            datePickerMaaf.recycle();
        }

    }

    // Applies default arguments selected by the mask bits.
    public DatePickerMaaf(Context context, AttributeSet attributeSet, int defaultStyle, int mask, DefaultConstructorMarker marker) {
        // Unlike the sibling widgets, bit 4 selects a default style of 0 here, so no theme
        // attribute supplies defaults.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defaultStyle);
    }

    private static final void onEndIconClicked(String $error, DatePickerMaaf this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // With a null title the click does nothing; field clicks below follow the same rule.
        if ($error != null) {
            this$0.showDatePicker($error);
        }

    }

    private static final void onFieldClicked(String $error, DatePickerMaaf this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if ($error != null) {
            this$0.showDatePicker($error);
        }

    }

    /**
     * Adds a positive-button listener that hands the chosen Long to SelectionFormatter, which
     * writes it into editText using format. Each new picker gets its own listener, so one
     * confirmation writes the field once.
     */
    private final void observeSelection(MaterialDatePicker<Long> picker, TextInputEditText editText, SimpleDateFormat format) {
        SelectionFormatter formatter = new SelectionFormatter(format, editText);
        Function1 callback = formatter;
        picker.addOnPositiveButtonClickListener(selection -> onSelectionChanged(callback, selection));
    }

    private static final void onSelectionChanged(Function1 $tmp0, Object p0) {
        Intrinsics.checkNotNullParameter($tmp0, "$tmp0");
        $tmp0.invoke(p0);
    }

    private final void showDatePicker(String pickerErrorMessage) {
        // allOf over an empty list accepts every date, so when no bounds are set every day can be
        // selected.
        CalendarConstraints.DateValidator validator = CompositeDateValidator.allOf(dateValidators);
        Intrinsics.checkNotNullExpressionValue(validator, "allOf(listValidators)");
        constraintsBuilder.setValidator(validator);
        // The initial selection is computed from the current field text at each opening, so typed
        // or set text decides where the calendar opens.
        datePicker = MaterialDatePicker.Builder.datePicker()
                .setPositiveButtonText(R.string.datePickerLabel)
                .setTitleText(pickerErrorMessage)
                .setTheme(R.style.datePickerTheme)
                .setCalendarConstraints(constraintsBuilder.build())
                .setSelection(getInitialDatePickerSelection()).build();

        if (datePicker != null) {
            // Formatting uses the default locale and time zone and the same pattern that
            // getDateResult parses with.
            observeSelection(datePicker, datePickerEditText, new SimpleDateFormat(dateFormatPattern, Locale.getDefault()));
        }
        // If no FragmentActivity can be reached, the picker is built but never shown, and nothing
        // reports this.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && datePicker != null) {
            datePicker.show(fragmentManager, "");
        }
    }

    private final long getInitialDatePickerSelection() {
        //get the Date of MaterialDatePicker
        AppCompatEditText editText = datePickerEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("datePickerTextMaaf");
            editText = null;
        }

        long selection;
        // Non-empty text that cannot be parsed falls back to today.
        if (editText.getText() != null && editText.getText().length() != 0) {
            // If datePickerEditText is not empty, we try to parse its content to a date
            Date dateResult;
            try {
                dateResult = getDateResult();
            } catch (Exception e) {
                dateResult = null;
            }
            if (dateResult == null) {
                return MaterialDatePicker.todayInUtcMilliseconds();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateResult);
            TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
            // Shifts the parsed local midnight by the default zone's offset minus UTC's, which is
            // always 0, to reach UTC midnight of the same day as the picker expects. For example,
            // at UTC+2 local midnight of day D is 22:00 UTC on D-1, and adding 7,200,000 ms gives
            // 00:00 UTC on D.
            calendar.add(Calendar.MILLISECOND,
                    TimeZone.getDefault().getOffset(dateResult.getTime()) - utcTimeZone.getOffset(dateResult.getTime()));
            selection = calendar.getTimeInMillis();
        } else {
            selection = MaterialDatePicker.todayInUtcMilliseconds();
        }

        return selection;
    }

    private final FragmentManager getSupportFragmentManager() {
        // Walks the ContextWrapper chain through base contexts until it finds a FragmentActivity.
        // A context that is not a ContextWrapper ends the walk, and the method returns null.
        for(Context context = this.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            Context candidate = context;
            if (candidate instanceof FragmentActivity) {
                return ((FragmentActivity)candidate).getSupportFragmentManager();
            }
        }

        return null;
    }

    /**
     * Field 5 is Calendar.DATE, so the bound sits one day after the parsed end date, just before
     * UTC midnight of D+1 for an end day D. The formatter uses default locale and UTC. Unparsable
     * text throws ParseException unchecked.
     */
    public final void setEndDate(String endDate) {
        try {
            Intrinsics.checkNotNullParameter(endDate, "endDate");
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsedDate = format.parse(endDate);
            calendar.setTime(parsedDate == null ? new Date() : parsedDate);
            calendar.add(5, 1);
            CalendarConstraints.DateValidator dateValidator = DateValidatorPointBackward.before(calendar.getTimeInMillis() - 1);
            Intrinsics.checkNotNullExpressionValue(dateValidator, "before(calendar.timeInMillis)");
            dateValidators.add(dateValidator);
        } catch (ParseException e) {
            throw rethrow(e);
        }
    }

    /**
     * Unparsable text throws ParseException unchecked. The lower bound is UTC midnight of the
     * parsed day.
     */
    public final void setStartDate(String startDate) {
        try {
            Intrinsics.checkNotNullParameter(startDate, "startDate");
            SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            CalendarConstraints.DateValidator dateValidator = DateValidatorPointForward.from(format.parse(startDate).getTime());
            Intrinsics.checkNotNullExpressionValue(dateValidator, "from(SimpleDateFormat(fo…e).parse(startDate).time)");
            dateValidators.add(dateValidator);
        } catch (ParseException e) {
            throw rethrow(e);
        }
    }

    /**
     * Shows the error on the inner layout, where the hint and the icon also live, rather than on
     * this outer view.
     */
    public final void setErrorText(String errorText) {
        Intrinsics.checkNotNullParameter(errorText, "errorText");
        TextInputLayout layout = textInputLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textInputLayout");
            layout = null;
        }

        layout.setError(errorText);
    }

    /**
     * Formats in the default locale and time zone with the same pattern that getDateResult parses.
     * It does not consult the validators, so a date outside the bounds can be set.
     */
    public final void setSelectedDate(Date selectedDate) {
        Intrinsics.checkNotNullParameter(selectedDate, "selectedDate");
        DateFormat formatter = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
        String formattedDate = formatter.format((Object)selectedDate);
        datePickerEditText.setText(formattedDate);
    }

    /**
     * Returns null for empty text. Otherwise it parses the field as dd/MM/yyyy in the default time
     * zone, and a parse failure escapes as an undeclared ParseException through rethrow.
     */
    public final Date getDateResult() {
        try {
            Date result = null;
            AppCompatEditText editText = datePickerEditText;
            if (datePickerEditText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("datePickerTextMaaf");
                editText = null;
            }

            if (editText.getText() != null && editText.getText().length() != 0) {
                DateFormat formatter = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
                TimeZone.getTimeZone("UTC");
                editText = datePickerEditText;
                if (datePickerEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("datePickerTextMaaf");
                    editText = null;
                }

                result = formatter.parse(String.valueOf(editText.getText()));
            }

            return result;
        } catch (ParseException e) {
            throw rethrow(e);
        }
    }

    @Override
    public void setHint(CharSequence hint) {
        super.setHint(hint);


        // Hint calls made before the inner layout is assigned reach only the outer view. The
        // constructor copies getHint() across once the inner layout exists.
        if (textInputLayout != null) {
            TextInputLayout layout = textInputLayout;
            if (textInputLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textInputLayout");
                layout = null;
            }
            layout.setHint(hint);
        }

    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler needs no throws
        // clause, while the unchecked cast lets the original checked exception be thrown
        // unchanged. The method never returns; its return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
