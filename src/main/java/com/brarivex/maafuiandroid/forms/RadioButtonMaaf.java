package com.brarivex.maafuiandroid.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

import n4.a_2;

import res.ResAttr;

public class RadioButtonMaaf extends a_2 {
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
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? ResAttr.radioButtonStyle : defaultStyle);
    }

}
