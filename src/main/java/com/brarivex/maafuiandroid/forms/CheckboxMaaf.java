/*
 * Material checkbox that uses the checkbox style as its default and logs an accessibility warning
 * when no content description is set. It does not reject the view.
 */
package com.brarivex.maafuiandroid.forms;

import com.brarivex.maafetmoi.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.material.checkbox.MaterialCheckBox;

import kotlin.jvm.internal.DefaultConstructorMarker;


public class CheckboxMaaf extends MaterialCheckBox {
    public CheckboxMaaf(Context context, AttributeSet attributeSet) {
        // Mask 4 substitutes R.attr.checkboxStyle for the 0 passed here.
        this(context, attributeSet,0, 4, (DefaultConstructorMarker)null);
    }

    public CheckboxMaaf(Context context, AttributeSet attributeSet,int defaultStyle) {
        super(context, attributeSet, defaultStyle);


        // Read after the superclass constructor, so an android:contentDescription from the layout
        // is already applied. Both null and empty text trigger the warning.
        CharSequence contentDescription = getContentDescription();
        if (contentDescription == null || contentDescription.length() == 0) {
            Log.w("Accessibility", "android:contentDescription attribute is required for CheckboxMaaf component !");
        }

    }

    // Applies default arguments selected by the mask bits.
    public CheckboxMaaf(Context context, AttributeSet attributeSet, int defaultStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 would pass a null attribute set. Bit 4 swaps the given style for
        // R.attr.checkboxStyle.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? R.attr.checkboxStyle : defaultStyle);
    }

}
