/*
 * Builds a Material switch that reads one custom styleable flag to decide whether to set a thumb
 * icon, and logs a warning when no content description is present. The two-argument constructor
 * used for layout inflation goes through the mask constructor to the three-argument one, which
 * does all the work.
 */
package com.brarivex.maafuiandroid.forms;

import com.brarivex.maafetmoi.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.material.materialswitch.MaterialSwitch;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;


public class SwitchMaaf extends MaterialSwitch {

   private boolean showThumbIcon;
    public SwitchMaaf(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Only attributes in SwitchMaafStyle are read here; when showThumbIcon is absent the field
        // stays false, so no thumb icon is set.
        TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet,
                R.styleable.SwitchMaafStyle);
        Intrinsics.checkNotNullExpressionValue(styledAttributes, "context.obtainStyledAttr…tyleable.SwitchMaafStyle)");
        TypedArray attributes = styledAttributes;
        int indexCount = attributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            try {

                int index = attributes.getIndex(i);
                if (index == R.styleable.SwitchMaafStyle_showThumbIcon) {
                    this.showThumbIcon = attributes.getBoolean(index, false);
                }
            } catch (Throwable e) {
                // The array is recycled before rethrowing so a failure while reading does not leak
                // it; the normal path recycles it once after the loop instead.
                styledAttributes.recycle();
                throw e;
            }
        }

        attributes.recycle();

        if (this.showThumbIcon) {
            this.setThumbIconDrawable(ContextCompat.getDrawable(context, R.drawable.thumbIcon));
        }

        // This is checked once, during construction, so only a description already applied by the
        // super constructor counts; setting one later in code does not undo the warning.
        CharSequence contentDescription = this.getContentDescription();
        if (contentDescription == null || contentDescription.length() == 0) {
            Log.w("Accessibility", "android:contentDescription attribute is required for SwitchMaaf component !");
        }


    }

    // Bits 2 and 4 of the mask select the default attribute set and default style attribute
    public SwitchMaaf(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? R.attr.materialSwitchStyle : defStyleAttr);
    }

    public SwitchMaaf(Context context, AttributeSet attributeSet) {
        // Mask 4 replaces the passed 0 with R.attr.materialSwitchStyle and keeps attributeSet.
        this(context, attributeSet, 0, 4, null);
    }
}
