/*
 * Keeps URLSpan's link behaviour and colour from super.updateDrawState, then turns off only the
 * underline that call sets.
 */
package com.brarivex.app.appmobile.ui.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link span drawn without its underline (UiUtils.replaceUrlSpans).
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
