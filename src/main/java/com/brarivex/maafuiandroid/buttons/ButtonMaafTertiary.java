/*
 * Tertiary-style button that reads an optional icon name from the layout attributes and sets the
 * matching IconType drawable. Unlike the secondary button, it keeps the background tint and icon
 * padding from its base class and style. Layout inflation enters through the two-argument
 * constructor, which routes through the mask constructor so that R.attr.tertiaryButtonStyle
 * becomes the default style before the attribute loop runs.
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

public final class ButtonMaafTertiary extends BaseButtonMaaf {
    public ButtonMaafTertiary(Context context, AttributeSet attributeSet) {
        // Mask 4 makes the delegating constructor use R.attr.tertiaryButtonStyle in place of the
        // 0 passed here.
        this(context, attributeSet,0, 4, (DefaultConstructorMarker)null);
    }

    public ButtonMaafTertiary(Context context, AttributeSet attributeSet,int defaultStyle) {
        // The superclass constructor runs first, so the style's own values are in place before any
        // icon is set below.
        super(context, attributeSet, defaultStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ButtonTertiary);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr…eable.ButtonMaafTertiary)");
        // Only attributes actually given for this view are counted, so if the icon attribute is
        // absent no pass through the loop sets an icon.
        final int n = typedArray.getIndexCount();
        try {
            int iconAttribute;
            String iconName;
            Drawable icon;
            for(int i = 0; i < n; ++i) {
                iconAttribute = typedArray.getIndex(i);
                if (iconAttribute == R.styleable.ButtonTertiary_icon) {
                    iconName = typedArray.getString(iconAttribute);
                    // Matching is by exact, case-sensitive enum constant name, for example
                    // "Fingerprint". A null string or any other name leaves the icon as the style
                    // set it, because areEqual against a non-null name is false.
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
            // Released in finally even if getDrawable throws, because a TypedArray borrowed from
            // obtainStyledAttributes must be recycled once and not used afterwards.
            typedArray.recycle();
        }

    }

    // Applies default arguments selected by the mask bits.
    public ButtonMaafTertiary(Context context, AttributeSet attributeSet, int defaultStyle, int mask, DefaultConstructorMarker marker) {
        // For example, mask 4 gives (context, attrs, R.attr.tertiaryButtonStyle); bit 2 would
        // replace attrs with null.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? R.attr.tertiaryButtonStyle : defaultStyle);
    }


}
