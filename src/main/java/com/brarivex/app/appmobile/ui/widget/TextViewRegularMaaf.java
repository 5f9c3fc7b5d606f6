package com.brarivex.app.appmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Regular-weight text of the app's screens (body text, detail rows): a text view styled by the layout
 * or the code that creates it.
 */
public class TextViewRegularMaaf extends AppCompatTextView {

    public TextViewRegularMaaf(Context context) {
        super(context);
    }

    public TextViewRegularMaaf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
