/*
 * A WebView that reports vertical drags to a nested-scrolling parent, so an enclosing scroll
 * container can move together with the page. onTouchEvent splits each move into three steps: a
 * pre-scroll offered to the parent, this view's own scroll, and the leftover offered to the parent
 * afterwards. Every NestedScrollingChild method forwards to one helper. The fields carry the last
 * touch Y and the total window shift across the events of one gesture.
 */
package com.brarivex.app.appmobile.ui.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedWebView extends WebView implements NestedScrollingChild {

    private NestedScrollingChildHelper childHelper;

    /**
     * Out-arrays reused on every move and filled by the helper: scrollOffset with how far this
     * view moved in its window, scrollConsumed with how much the parent took during pre-scroll.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    private int lastMotionY;
    /**
     * Sum of window shifts in the current gesture. It is reset on ACTION_DOWN and added back to
     * each event so coordinates stay steady while the view itself moves.
     */
    private int nestedOffsetY;

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initNestedScrolling();
    }

    private void initNestedScrolling() {
        childHelper = new NestedScrollingChildHelper(this);

        setNestedScrollingEnabled(true);
    }


    //region Start - NestedScrolling Methods

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
    //endregion

    //region Start - Touch Methods
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;

        // A copy is made because the move branch shifts it by the parent's offsets before handing
        // it to WebView.
        MotionEvent event2 = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        event2.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = eventY;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastMotionY 500 and eventY 480 give 20. If
                // the parent takes 8 in pre-scroll, 12 remains for this view.
                int deltaY = lastMotionY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    event2.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                lastMotionY = eventY - scrollOffset[1];
                int oldY = getScrollY();
                // Scrolling cannot go above the top. At getScrollY 0, a delta of -15 gives
                // newScrollY 0, dyConsumed 0 and dyUnconsumed -15, which is then offered to the
                // parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastMotionY -= scrollOffset[1];
                    event2.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                returnValue = super.onTouchEvent(event2);
                event2.recycle();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A second finger, a cancel or a release ends the nested scroll, so the parent
                // stops following this gesture.
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;

            default:
                returnValue = super.onTouchEvent(event);
                break;
        }

        return returnValue;
    }
    //endregion
}
