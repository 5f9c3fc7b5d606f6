/*
 * A business variant of BaseButtonMaaf, tinted with buttonBuisnessBackgroundTint. The icon XML
 * attribute is compared with eight IconType names, and a match sets that type's drawable. Unknown
 * or null names leave the icon unchanged.
 */
package com.brarivex.maafuiandroid.buttons;

import com.brarivex.maafetmoi.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import base.BaseButtonMaaf;

import icons.IconType;


public final class ButtonMaafBuisness extends BaseButtonMaaf {
  public ButtonMaafBuisness(Context context, AttributeSet attrs) {
    // Inflation constructor; buttonMaafBuisnessStyle is applied as the default style attribute.
    this(context, attrs, R.attr.buttonMaafBuisnessStyle);
  }

  public ButtonMaafBuisness(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Set before the attributes are read, so the tint does not depend on whether an icon is given.
    setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.buttonBuisnessBackgroundTint));

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonMaafBuisness);

    // Counts only attributes that hold a value, so unset ones are never visited.
    int attrCount = typedArray.getIndexCount();

    try {
      for (int i = 0; i < attrCount; i++) {
        int attr = typedArray.getIndex(i);

        if (attr == R.styleable.ButtonMaafBuisness_icon) {
          String value = typedArray.getString(attr);
          // Exact match on the enum name: "Mail" sets the Mail drawable, while "MAIL" sets
          // nothing.
          if (IconType.Add.name().equals(value)) {
            setIcon(ContextCompat.getDrawable(context, IconType.Add.getIconRes()));
          } else if (IconType.Call.name().equals(value)) {
            setIcon(ContextCompat.getDrawable(context, IconType.Call.getIconRes()));
          } else if (IconType.FileDownload.name().equals(value)) {
            setIcon(ContextCompat.getDrawable(context, IconType.FileDownload.getIconRes()));
          } else if (IconType.Mail.name().equals(value)) {
            setIcon(ContextCompat.getDrawable(context, IconType.Mail.getIconRes()));
          } else if (IconType.Visibility.name().equals(value)) {
            setIcon(ContextCompat.getDrawable(context, IconType.Visibility.getIconRes()));
          } else if (IconType.AndroidFace.name().equals(value)) {
            setIcon(ContextCompat.getDrawable(context, IconType.AndroidFace.getIconRes()));
          } else if (IconType.Fingerprint.name().equals(value)) {
            setIcon(ContextCompat.getDrawable(context, IconType.Fingerprint.getIconRes()));
          } else if (IconType.SupportAgent.name().equals(value)) {
            setIcon(ContextCompat.getDrawable(context, IconType.SupportAgent.getIconRes()));
          }
        }
      }
    } finally {
      // Freed in finally so the styled attributes are released even when a drawable lookup throws.
      typedArray.recycle();
    }
  }
}
