/*
 * Keeps one panel state and turns it into a position. setPanelState stores the state, asks for a
 * new layout and tells the listener. onLayout then places the second child so that only
 * visiblePanelHeight of it lies inside the layout. The first child always fills the layout, and
 * children beyond the second are measured but not positioned. The listener callbacks run at once,
 * before the scheduled layout moves the panel.
 */
package com.brarivex.app.appmobile.ui.widget.AnimationList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout with two children: the main content, which fills it, and a panel that slides up over
 * it from the bottom. Collapsed, the panel shows its first {@code collapsedHeight} pixels (its
 * header); anchored, the anchor point's share of the layout's height; expanded, all of it; hidden,
 * nothing. Each change of state is told to the listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private PanelState panelState = PanelState.COLLAPSED;
    /**
     * The default of 1.0 makes the anchored panel as tall as the expanded one until setAnchorPoint
     * is called.
     */
    private float anchorPoint = 1.0f;
    /**
     * 56 dp in pixels, for example 168 at density 3; the cast truncates any fraction.
     */
    private final int collapsedHeight;
    private PanelSlideListener listener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // Setting the current state again does nothing, so the listener is not told twice about
        // the same state.
        if (state == null || state == panelState) {
            return;
        }
        panelState = state;
        requestLayout();
        // Null when the layout has fewer than two children; the listener still receives its calls,
        // with that null panel.
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        if (listener == null) {
            return;
        }
        listener.onPanelSlide(panel, slideOffset());
        switch (state) {
            case EXPANDED:
                listener.onPanelExpanded(panel);
                break;
            case ANCHORED:
                listener.onPanelAnchored(panel);
                break;
            case HIDDEN:
                listener.onPanelHidden(panel);
                break;
            // COLLAPSED takes this branch.
            default:
                listener.onPanelCollapsed(panel);
                break;
        }
    }

    /** The share of the layout's height the anchored panel covers (0 to 1). */
    public void setAnchorPoint(float anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    private float slideOffset() {
        // Collapsed and hidden both report 0, so onPanelSlide cannot tell them apart; the specific
        // callback that follows does.
        switch (panelState) {
            case EXPANDED:
                return 1.0f;
            case ANCHORED:
                return anchorPoint;
            default:
                return 0.0f;
        }
    }

    private int visiblePanelHeight(int height) {
        switch (panelState) {
            case EXPANDED:
                return height;
            case ANCHORED:
                // The header height is the floor: with a height of 1000 px and an anchor point of
                // 0.1, 100 px would show less than a 168 px header, so 168 is used.
                return Math.max(collapsedHeight, (int) (height * anchorPoint));
            case HIDDEN:
                return 0;
            default:
                return collapsedHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Every child gets the full width and height, including the panel, which keeps its full
        // height whatever its state.
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, height);
        }
        if (getChildCount() > 1) {
            // The panel is moved, never resized: with a height of 1000 px, the collapsed state at
            // 168 px gives a top of 832 and a bottom of 1832, below the layout's edge, and the
            // hidden state puts the top at 1000.
            int panelTop = height - visiblePanelHeight(height);
            getChildAt(1).layout(0, panelTop, width, panelTop + height);
        }
    }
}
