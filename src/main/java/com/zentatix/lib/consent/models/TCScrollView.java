/*
 * After each scroll change, checks whether the bottom edge of the last child is inside the visible
 * area and, if so, calls the listener. It calls it again on every later scroll change while that
 * edge stays visible.
 */
package com.zentatix.lib.consent.models;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when the end of its content is reached.
 */
public class TCScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public TCScrollView(Context context) {
        super(context);
    }

    public TCScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(getChildCount() - 1);
        // Example: a content bottom of 2000, a height of 800 and a scrollY of 1200 give 0, so the
        // end counts as reached.
        if (scrollViewListener != null && content != null && content.getBottom() - (getHeight() + getScrollY()) <= 0) {
            scrollViewListener.onBottomReached();
        }
    }
}
