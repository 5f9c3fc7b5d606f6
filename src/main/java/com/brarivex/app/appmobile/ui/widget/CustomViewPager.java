/*
 * Measures the horizontal distance between a touch's down and up points. When the pager is already
 * on an edge page and that swipe is long enough, it reports the swipe past the edge to the
 * listener, while ViewPager still does the paging.
 */
package com.brarivex.app.appmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that tells its listener when the user swipes past its last page (to the right, towards
 * the next pages) or before its first page (to the left).
 */
public class CustomViewPager extends ViewPager {

    public interface SwipeOutListener {
        void onSwipeOutRight();

        void onSwipeOutLeft();
    }

    private SwipeOutListener swipeOutListener;
    private float downX;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(SwipeOutListener listener) {
        this.swipeOutListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Also recorded here because a down event that a child page handles reaches only
            // onInterceptTouchEvent, not onTouchEvent.
            downX = event.getX();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && swipeOutListener != null && getAdapter() != null) {
            float dx = event.getX() - downX;
            // A swipe must cover a quarter of the width, for example 270 px on a 1080 px pager.
            int slop = getWidth() / 4;
            // A negative dx means the finger moved left, as it does when paging forward.
            if (dx < -slop && getCurrentItem() == getAdapter().getCount() - 1) {
                swipeOutListener.onSwipeOutRight();
            } else if (dx > slop && getCurrentItem() == 0) {
                swipeOutListener.onSwipeOutLeft();
            }
        }
        return super.onTouchEvent(event);
    }
}
