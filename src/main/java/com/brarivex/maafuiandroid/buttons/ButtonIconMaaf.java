/*
 * A BaseButtonMaaf with the tint buttonBackgroundTint, a tooltip copied from its content
 * description, and an icon chosen by the icon XML attribute. The attribute string is compared with
 * the names of seven IconType values. A match sets that value's drawable; any other string leaves
 * the icon unchanged.
 */
package com.brarivex.maafuiandroid.buttons;

import com.brarivex.maafetmoi.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import base.BaseButtonMaaf;

import icons.IconType;


public class ButtonIconMaaf extends BaseButtonMaaf {
    public ButtonIconMaaf(Context context, AttributeSet attrs) {
        // Two-argument constructor used by layout inflation; it applies buttonIconMaafStyle as the
        // default style attribute.
        this(context, attrs, R.attr.buttonIconMaafStyle);
    }

    public ButtonIconMaaf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.buttonBackgroundTint));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonIconMaaf);

        // getIndexCount counts only attributes that hold a value, so the loop visits just those.
        int attrCount = typedArray.getIndexCount();
        // Reads the description after the base constructor has run, so a description set in XML
        // already shows as the tooltip.
        setTooltipText(this.getContentDescription());

        try {
            for (int i = 0; i < attrCount; i++) {
                int attr = typedArray.getIndex(i);

                if (attr == R.styleable.ButtonIconMaaf_icon) {
                    // A null value matches no name, because equals with a null argument is false,
                    // so the icon stays as it was.
                    String value = typedArray.getString(attr);
                    if (IconType.Add.name().equals(value)) {
                        setIcon(ContextCompat.getDrawable(context, IconType.Add.getIconRes()));
                    } else if (IconType.Close.name().equals(value)) {
                        setIcon(ContextCompat.getDrawable(context, IconType.Close.getIconRes()));
                    } else if (IconType.Delete.name().equals(value)) {
                        setIcon(ContextCompat.getDrawable(context, IconType.Delete.getIconRes()));
                    } else if (IconType.ModeEdit.name().equals(value)) {
                        setIcon(ContextCompat.getDrawable(context, IconType.ModeEdit.getIconRes()));
                    } else if (IconType.Visibility.name().equals(value)) {
                        setIcon(ContextCompat.getDrawable(context, IconType.Visibility.getIconRes()));
                    } else if (IconType.Info.name().equals(value)) {
                        setIcon(ContextCompat.getDrawable(context, IconType.Info.getIconRes()));
                    } else if (IconType.Upload.name().equals(value)) {
                        setIcon(ContextCompat.getDrawable(context, IconType.Upload.getIconRes()));
                    }
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if an icon lookup throws.
            typedArray.recycle();
        }
    }
}
