package com.brarivex.app.appmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Medium-weight text of the app's screens (titles, action rows): a text view styled by the layout
 * or the code that creates it.
 */
public class TextViewMediumMaaf extends AppCompatTextView {

    public TextViewMediumMaaf(Context context) {
        super(context);
    }

    public TextViewMediumMaaf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
