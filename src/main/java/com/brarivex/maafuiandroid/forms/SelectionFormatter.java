/*
 * One-argument function that writes a picker selection, given as epoch milliseconds, into a text
 * field using the supplied date format. DatePickerMaaf registers it on the picker's positive
 * button.
 */
package com.brarivex.maafuiandroid.forms;

import android.text.Editable;

import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SelectionFormatter extends Lambda implements Function1 {
    final SimpleDateFormat dateFormat;
    final TextInputEditText editText;

    SelectionFormatter(SimpleDateFormat format, TextInputEditText text) {
        super(1);
        dateFormat = format;
        editText = text;
    }

    public final void formatSelection(Long selection) {
        Intrinsics.checkNotNullExpressionValue(selection, "selection");
        long millis = selection;
        // The format's own pattern and time zone decide which calendar day the milliseconds appear
        // as.
        String formattedDate = dateFormat.format((Object)(new Date(millis)));
        Editable editable = Editable.Factory.getInstance().newEditable(formattedDate);
        editText.setText(editable);
    }

    @Override
    public Object invoke(Object value) {
        // The argument must be a Long; any other type fails with ClassCastException.
        formatSelection((Long)value);
        return Unit.INSTANCE;
    }
}
