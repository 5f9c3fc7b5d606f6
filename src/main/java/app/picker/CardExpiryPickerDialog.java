package app.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brarivex.maafetmoi.R;

import java.util.Calendar;

/**
 * Month and year picker for a card's expiry date (the API of the date picker fragment: arguments
 * "year" and "month", a date-set listener). Months run from 1 to 12 and years from this year on;
 * the listener gets (null, year, month, 1). A 0 argument starts on the current month or year.
 */
public class CardExpiryPickerDialog extends DialogFragment {

    private static final int YEARS = 20;

    private DatePickerDialog.OnDateSetListener dateSetListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int year = getArguments() != null ? getArguments().getInt("year") : 0;
        int month = getArguments() != null ? getArguments().getInt("month") : 0;

        final NumberPicker monthPicker = new NumberPicker(requireContext());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month > 0 ? month : now.get(Calendar.MONTH) + 1);
        final NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(currentYear);
        yearPicker.setMaxValue(currentYear + YEARS);
        yearPicker.setValue(year >= currentYear ? year : currentYear);

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(requireContext(), R.style.AlertDialogMaaf)
                .setView(layout)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (dateSetListener != null) {
                        dateSetListener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
