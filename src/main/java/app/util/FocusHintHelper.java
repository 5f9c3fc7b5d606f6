/*
 * Hides an EditText's hint while it has focus and restores the hint from a string resource when
 * focus leaves. A null EditText is ignored.
 */
package app.util;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class FocusHintHelper {
    public static final void setupHintOnFocus(final EditText hintEdt, final int hint) {
        if (hintEdt != null) {
            hintEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    FocusHintHelper.onFocusHintChanged(hintEdt, hint, view, hasFocus);
                }
            });
        }
    }

    private static final void onFocusHintChanged(EditText hintEdt, int hint, View v, boolean hasFocus) {
        if (hasFocus) {
            hintEdt.setHint("");
            Editable editableText = hintEdt.getText();
            if (editableText == null || editableText.length() == 0) {
                hintEdt.setText("", TextView.BufferType.NORMAL);
            }
        } else {
            // hint is resolved on every loss of focus, so a bad resource id throws here rather
            // than when the listener is set up.
            hintEdt.setHint(hintEdt.getResources().getString(hint));
        }
    }
}
