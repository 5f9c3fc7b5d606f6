package com.brarivex.app.appmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * Button with an icon of the app's screens (call, be called back, appointment): a Material
 * button styled by the layout that declares it.
 */
public class ButtonImageMaaf extends MaterialButton {

    public ButtonImageMaaf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
