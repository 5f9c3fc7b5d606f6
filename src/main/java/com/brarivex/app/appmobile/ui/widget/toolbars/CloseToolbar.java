/*
 * A Toolbar that, when constructed, inflates the toolbar_close layout and adds its views as its
 * own children, so any layout declaring it gets that content without extra code.
 */
package com.brarivex.app.appmobile.ui.widget.toolbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;

import com.brarivex.maafetmoi.R;

public class CloseToolbar extends Toolbar {

    public CloseToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.toolbar_close, this);
    }
}
