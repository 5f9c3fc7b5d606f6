package com.brarivex.app.appmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * Medium button of the app's screens (back, validate, call): a Material button styled by the
 * layout that declares it.
 */
public class ButtonMediumMaaf extends MaterialButton {

    public ButtonMediumMaaf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
