package com.brarivex.app.appmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * Regular button of the app's screens (save, later): a Material button styled by the layout that
 * declares it.
 */
public class ButtonRegularMaaf extends MaterialButton {

    public ButtonRegularMaaf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
