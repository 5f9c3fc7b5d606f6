package com.brarivex.app.appmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * Secondary button with an icon of the app's screens (call, be called back, appointment): a Material
 * button styled by the layout that declares it.
 */
public class ButtonImageMaafSecondary extends MaterialButton {

    public ButtonImageMaafSecondary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
