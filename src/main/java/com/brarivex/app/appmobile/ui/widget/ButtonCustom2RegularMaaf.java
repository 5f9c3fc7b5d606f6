package com.brarivex.app.appmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.maafetmoi.R;

/**
 * Row button with a label and an arrow icon on its right (the refund user rows): the label is set
 * with setText1, the arrow is turned by the caller.
 */
public class ButtonCustom2RegularMaaf extends LinearLayout {

    private final TextView text1;
    private final ImageView ivBtnMAAFRegularInfo;

    public ButtonCustom2RegularMaaf(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.button_custom2_regular_maaf, this, true);
        text1 = findViewById(R.id.tvBtnMAAFRegularText1);
        ivBtnMAAFRegularInfo = findViewById(R.id.ivBtnMAAFRegularInfo);
    }

    public void setText1(String text) {
        text1.setText(text);
    }

    public ImageView getIvBtnMAAFRegularInfo() {
        return ivBtnMAAFRegularInfo;
    }
}
