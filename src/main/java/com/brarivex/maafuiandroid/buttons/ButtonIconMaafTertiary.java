/*
 * A tertiary BaseButtonMaaf whose tooltip comes from its content description. Its icon is picked
 * by name, either from the icon XML attribute during construction or later through setIconType.
 * Both paths share the same matching over seven IconType names.
 */
package com.brarivex.maafuiandroid.buttons;

import com.brarivex.maafetmoi.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import base.BaseButtonMaaf;

import icons.IconType;


public final class ButtonIconMaafTertiary extends BaseButtonMaaf {
  public ButtonIconMaafTertiary(Context context, AttributeSet attrs) {
    // Inflation constructor; buttonIconMaafTertiaryStyle is the default style attribute.
    this(context, attrs, R.attr.buttonIconMaafTertiaryStyle);
  }

  public ButtonIconMaafTertiary(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonIconMaafTertiary);

    int attrCount = typedArray.getIndexCount();
    setTooltipText(this.getContentDescription());

    try {
      for (int i = 0; i < attrCount; i++) {
        int attr = typedArray.getIndex(i);

        if (attr == R.styleable.ButtonIconMaafTertiary_icon) {
          String value = typedArray.getString(attr);
          // Uses the same matching as calls made at runtime, so XML and code accept identical
          // names.
          setIconType(value);
        }
      }
    } finally {
      // Recycled whatever happens, so the styled attributes are always released.
      typedArray.recycle();
    }
  }

  /**
   * Matches value exactly and case-sensitively against Add, Close, Delete, ModeEdit, Visibility,
   * Info and Upload. For example, "Info" sets the Info drawable, while "info", null or any other
   * name leaves the current icon in place.
   */
  public final void setIconType(String value) {
    if (IconType.Add.name().equals(value)) {
      setIcon(ContextCompat.getDrawable(getContext(), IconType.Add.getIconRes()));
    } else if (IconType.Close.name().equals(value)) {
      setIcon(ContextCompat.getDrawable(getContext(), IconType.Close.getIconRes()));
    } else if (IconType.Delete.name().equals(value)) {
      setIcon(ContextCompat.getDrawable(getContext(), IconType.Delete.getIconRes()));
    } else if (IconType.ModeEdit.name().equals(value)) {
      setIcon(ContextCompat.getDrawable(getContext(), IconType.ModeEdit.getIconRes()));
    } else if (IconType.Visibility.name().equals(value)) {
      setIcon(ContextCompat.getDrawable(getContext(), IconType.Visibility.getIconRes()));
    } else if (IconType.Info.name().equals(value)) {
      setIcon(ContextCompat.getDrawable(getContext(), IconType.Info.getIconRes()));
    } else if (IconType.Upload.name().equals(value)) {
      setIcon(ContextCompat.getDrawable(getContext(), IconType.Upload.getIconRes()));
    }
  }
}
