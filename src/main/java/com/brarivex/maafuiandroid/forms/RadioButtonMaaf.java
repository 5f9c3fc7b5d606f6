package com.brarivex.maafuiandroid.forms;

import com.brarivex.maafetmoi.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.android.material.radiobutton.MaterialRadioButton;


public class RadioButtonMaaf extends MaterialRadioButton {
    public RadioButtonMaaf(Context context, AttributeSet attributeSet) {
        this(context, attributeSet,0, 4, (DefaultConstructorMarker)null);
    }

    public RadioButtonMaaf(Context context, AttributeSet attributeSet,int defaultStyle) {
        super(context, attributeSet, defaultStyle);

        CharSequence contentDescription = getContentDescription();
        if (contentDescription == null || contentDescription.length() == 0) {
            Log.w("Accessibility", "android:contentDescription attribute is required for RadioButtonMaaf component !");
        }

    }

    // Applies default arguments selected by the mask bits.
    public RadioButtonMaaf(Context context, AttributeSet attributeSet, int defaultStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? R.attr.radioButtonStyle : defaultStyle);
    }

}
