/*
 * Shows a platform DatePickerDialog set up from fragment arguments. onCreate stores the date,
 * bounds, past-date flag and night-mode bits. onCreateDialog, which DialogFragment calls later,
 * uses them to pick a theme and set the lower and upper limits. The lower limit is the given
 * minimum, a fallback in 1900, or the current time when past dates are disabled.
 */
package app.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.brarivex.maafetmoi.R;

import java.util.Calendar;

/**
 * Date picker dialog. Its start date, bounds and past-date switch are read from a bundle in onCreate,
 * and its listener comes only from setOnDateSetListener.
 */
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener dateSetListener;
    private int year;
    private int month;
    private int day;
    private long minDateMillis;
    private long maxDateMillis;
    private boolean disablePast = false;

    /**
     * Holds only the night-mode bits of the configuration, masked in onCreate and read in
     * onCreateDialog.
     */
    private int uiMode;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DatePickerDialog datePickerDialog;

        // Le thème personnalisé n'est appliqué que hors du mode jour
        if(uiMode == Configuration.UI_MODE_NIGHT_NO) {
            datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);

        } else {
            // Reached for UI_MODE_NIGHT_YES and also for UI_MODE_NIGHT_UNDEFINED, so both use the
            // date_picker style.
            datePickerDialog = new DatePickerDialog(getActivity(), R.style.date_picker, dateSetListener, year, month, day);
        }

        // Only the year is changed, so the fallback lower bound is today's day and month in 1900,
        // in the default time zone.
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.set(Calendar.YEAR, 1900);

        // Zero stands for no bound, so a minimum of exactly epoch zero counts as unset and the
        // 1900 fallback is used instead.
        if(minDateMillis != 0) {
            // Limite minimum différente
            datePickerDialog.getDatePicker().setMinDate(minDateMillis);
        } else {
            // Limite minimum de base
            datePickerDialog.getDatePicker().setMinDate(beginCalendar.getTimeInMillis());
        }

        if (maxDateMillis != 0) {
            datePickerDialog.getDatePicker().setMaxDate(maxDateMillis);
        }

        // This runs after the bundle bounds, so it replaces any minimum set above with one second
        // before the current time.
        if(disablePast) {
            // On définit une date minimale un peu avant celle actuelle
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }

        datePickerDialog.setTitle("");

        return datePickerDialog;
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog hands this field to the
     * constructor. It is not kept in the arguments bundle, so a recreated fragment has no listener
     * until this is called again.
     */
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as 0 or false, so absent bounds fall back to the defaults in
        // onCreateDialog. month goes straight to DatePickerDialog, which counts months from 0.
        if (getArguments() != null) {
            this.year = getArguments().getInt("year");
            this.month = getArguments().getInt("month");
            this.day = getArguments().getInt("day");
            this.maxDateMillis = getArguments().getLong("dateMaxSelected");
            this.minDateMillis = getArguments().getLong("dateMinSelected");
            this.disablePast = getArguments().getBoolean("disablePast");
        }

        // Masking keeps only the night bits, so the comparison with UI_MODE_NIGHT_NO ignores the
        // other bits of uiMode.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
