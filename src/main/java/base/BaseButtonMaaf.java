package base;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * Base of the UI kit's buttons: a Material button built with the style attribute each kind of
 * button passes.
 */
public class BaseButtonMaaf extends MaterialButton {

    public BaseButtonMaaf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
