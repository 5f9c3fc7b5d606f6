/*
 * Lets a scrollable child inside a ViewPager2 claim drags along the pager's axis while it can
 * still scroll, and hands the gesture to the pager otherwise. On each intercept check it finds the
 * nearest ViewPager2 ancestor. It records the touch-down point, then on each move weighs the
 * displacement against the touch slop. It then tells the parent chain whether it may intercept.
 * The start point is kept in fields between calls, so a move is measured against the latest down
 * event.
 */
package com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public final class NestedScrollableHost extends FrameLayout {
    private float startX;
    private float startY;
    /**
     * Minimum distance in pixels, after scaling, that a move must exceed before the gesture is
     * classified; below it the disallow flag set on touch-down stays as is.
     */
    private int touchSlop;

    /**
     * Orientation 0 checks horizontal scrolling and 1 checks vertical; any other value throws. The
     * direction is the negated sign of the drag: a finger moving +40 px gives -1, asking whether
     * the child can still scroll back toward its start. Returns false when there is no child.
     */
    private final boolean canChildScroll(int orientation, float delta) {
        int direction = -((int) Math.signum(delta));
        boolean canScroll = false;
        if (orientation != 0) {
            if (orientation != 1) {
                throw new IllegalArgumentException();
            }
            View child = getChild();
            if (child != null) {
                canScroll = child.canScrollVertically(direction);
            }
        } else {
            View child2 = getChild();
            if (child2 != null) {
                canScroll = child2.canScrollHorizontally(direction);
            }
        }
        return canScroll;
    }

    /**
     * Only the first child is consulted; with no children this is null.
     */
    private final View getChild() {
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    /**
     * Climbs the ancestors until it meets a ViewPager2 or a parent that is not a View; null when
     * no pager encloses this host.
     */
    private final ViewPager2 getParentViewPager() {
        View view;
        ViewParent parent = getParent();
        if (parent instanceof View) {
            view = (View) parent;
        } else {
            view = null;
        }
        while (view != null && !(view instanceof ViewPager2)) {
            ViewParent parent2 = view.getParent();
            if (parent2 instanceof View) {
                view = (View) parent2;
            } else {
                view = null;
            }
        }
        if (view instanceof ViewPager2) {
            return (ViewPager2) view;
        }
        return null;
    }

    /**
     * Does nothing when there is no enclosing pager. Touch-down disallows interception so the
     * child sees the gesture first.
     */
    private final void handleInterceptTouch(MotionEvent e) {
        ViewPager2 parentViewPager = getParentViewPager();
        if (parentViewPager != null) {
            int orientation = parentViewPager.getOrientation();
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                this.startX = e.getX();
                this.startY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return;
            }
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                float x = e.getX() - this.startX;
                float y = e.getY() - this.startY;
                boolean isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                // Movement along the pager's own axis counts half
                float scaledX = Math.abs(x) * (isHorizontal ? 0.5f : 1.0f);
                float scaledY = Math.abs(y) * (isHorizontal ? 1.0f : 0.5f);
                // Example with a horizontal pager and slop 8: dx 20, dy 3 gives scaledX 10 and
                // scaledY 3, past the slop and mostly horizontal, so the child's ability to scroll
                // along x decides.
                if (scaledX > this.touchSlop || scaledY > this.touchSlop) {
                    if (isHorizontal == (scaledY > scaledX)) {
                        // Gesture runs across the pager: let the parents intercept
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (canChildScroll(orientation, isHorizontal ? x : y)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // The child is at its edge in the drag direction, so the pager may take
                        // over.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only adjusts the parents' interception flag; the intercept decision itself is left to
        // FrameLayout.
        handleInterceptTouch(e);
        return super.onInterceptTouchEvent(e);
    }

    public NestedScrollableHost(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Read once here from the view's context, so it follows that display's density.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
