/*
 * Secondary-style button that, on construction, applies a fixed background tint and icon padding,
 * then reads an optional icon name from the layout attributes and sets the matching IconType
 * drawable. The two-argument constructor, which layout inflation calls, goes through the mask
 * constructor to pick R.attr.secondaryButtonStyle as the default style before the three-argument
 * constructor runs the setup. The TypedArray lives only inside the three-argument constructor and
 * is released before it returns.
 */
package com.brarivex.maafuiandroid.buttons;

import com.brarivex.maafetmoi.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import icons.IconType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;


import base.BaseButtonMaaf;

public final class ButtonMaafSecondary extends BaseButtonMaaf {
    public ButtonMaafSecondary(Context context, AttributeSet attributeSet) {
        // Mask 4 tells the five-argument constructor to use R.attr.secondaryButtonStyle in place
        // of the 0 passed here. Bit 2 is clear, so the attribute set is kept.
        this(context, attributeSet,0, 4, (DefaultConstructorMarker)null);
    }

    public ButtonMaafSecondary(Context context, AttributeSet attributeSet,int defaultStyle) {
        super(context, attributeSet, defaultStyle);

        // Set after the superclass constructor, so this tint replaces any background tint that the
        // base class or the style applied.
        this.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.secondaryButtonTint));

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ButtonSecondary);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr…able.ButtonMaafSecondary)");
        // getIndexCount counts only the attributes of this styleable actually given for this view,
        // so the loop below visits just those, each through getIndex.
        final int n = typedArray.getIndexCount();
        // The padding is applied whether or not an icon attribute is given.
        this.setIconPadding(context.getResources().getDimensionPixelSize(R.dimen.buttonIconPadding));
        try {
            int iconAttribute;
            String iconName;
            Drawable icon;
            for(int i = 0; i < n; ++i) {
                iconAttribute = typedArray.getIndex(i);
                if (iconAttribute == R.styleable.ButtonSecondary_icon) {
                    iconName = typedArray.getString(iconAttribute);
                    // The attribute string is compared case-sensitively with enum constant names,
                    // so "Mail" selects IconType.Mail's drawable. A null or unmatched string sets
                    // no icon, because areEqual against a non-null name is false.
                    if (Intrinsics.areEqual(iconName, IconType.Add.name())) {
                        icon = ContextCompat.getDrawable(context, IconType.Add.getIconRes());
                        this.setIcon(icon);
                    } else if (Intrinsics.areEqual(iconName, IconType.Call.name())) {
                        icon = ContextCompat.getDrawable(context, IconType.Call.getIconRes());
                        this.setIcon(icon);
                    } else if (Intrinsics.areEqual(iconName, IconType.FileDownload.name())) {
                        icon = ContextCompat.getDrawable(context, IconType.FileDownload.getIconRes());
                        this.setIcon(icon);
                    } else if (Intrinsics.areEqual(iconName, IconType.Mail.name())) {
                        icon = ContextCompat.getDrawable(context, IconType.Mail.getIconRes());
                        this.setIcon(icon);
                    } else if (Intrinsics.areEqual(iconName, IconType.Visibility.name())) {
                        icon = ContextCompat.getDrawable(context, IconType.Visibility.getIconRes());
                        this.setIcon(icon);
                    } else if (Intrinsics.areEqual(iconName, IconType.AndroidFace.name())) {
                        icon = ContextCompat.getDrawable(context, IconType.AndroidFace.getIconRes());
                        this.setIcon(icon);
                    } else if (Intrinsics.areEqual(iconName, IconType.Fingerprint.name())) {
                        icon = ContextCompat.getDrawable(context, IconType.Fingerprint.getIconRes());
                        this.setIcon(icon);
                    } else if (Intrinsics.areEqual(iconName, IconType.SupportAgent.name())) {
                        icon = ContextCompat.getDrawable(context, IconType.SupportAgent.getIconRes());
                        this.setIcon(icon);
                    }
                }
            }
        } finally {
            // Recycled in finally so the array goes back to the shared pool even if a drawable
            // lookup throws. It must not be read after this.
            typedArray.recycle();
        }

    }

    // Applies default arguments selected by the mask bits.
    public ButtonMaafSecondary(Context context, AttributeSet attributeSet, int defaultStyle, int mask, DefaultConstructorMarker marker) {
        // For example, mask 4 turns (context, attrs, 0) into (context, attrs,
        // R.attr.secondaryButtonStyle). Mask 6 would also drop the attribute set.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? R.attr.secondaryButtonStyle : defaultStyle);
    }
}
