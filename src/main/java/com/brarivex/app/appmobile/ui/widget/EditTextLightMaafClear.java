package com.brarivex.app.appmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Light text field of the app's search screens (FAQ search), styled by the layout that declares it.
 */
public class EditTextLightMaafClear extends AppCompatEditText {

    public EditTextLightMaafClear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
