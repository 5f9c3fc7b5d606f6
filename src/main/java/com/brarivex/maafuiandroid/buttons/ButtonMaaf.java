/*
 * The standard BaseButtonMaaf. It tints its background with buttonBackgroundTint and, when the
 * icon XML attribute is present, sets the drawable of the IconType whose name equals that string.
 * Eight names are recognised: Add, Call, FileDownload, Mail, Visibility, AndroidFace, Fingerprint
 * and SupportAgent. An unmatched or null value leaves the icon unchanged.
 */
package com.brarivex.maafuiandroid.buttons;

import com.brarivex.maafetmoi.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import base.BaseButtonMaaf;

import icons.IconType;


public class ButtonMaaf extends BaseButtonMaaf {
  public ButtonMaaf(Context context, AttributeSet attrs) {
    // Inflation constructor; buttonMaafStyle is the default style attribute.
    this(context, attrs, R.attr.buttonMaafStyle);
  }

  public ButtonMaaf(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.buttonBackgroundTint));

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonMaaf);

    // Counts only attributes that hold a value, so when the icon attribute is absent, no matching
    // is done.
    int attrCount = typedArray.getIndexCount();

    try {
      for (int i = 0; i < attrCount; i++) {
        int attr = typedArray.getIndex(i);

        if (attr == R.styleable.ButtonMaaf_icon) {
          String value = typedArray.getString(attr);
          // The comparison is exact and case-sensitive, so "Call" picks the Call drawable but
          // "call" sets nothing.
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
      // Released in finally so the TypedArray is freed even if a drawable lookup throws.
      typedArray.recycle();
    }
  }
}
