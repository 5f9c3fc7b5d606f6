/*
 * Returns the map view built by SupportMapFragment with a full-size transparent layer added on
 * top. Every touch on the map goes through that layer's dispatchTouchEvent. It calls the optional
 * listener on press and on release, then passes the event on, so the map still gets its gestures.
 * Set the listener before touches are expected.
 */
package com.brarivex.app.appmobile.ui.activity.agency;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that covers the map with a transparent layer notifying a listener
 * when the map is touched down or released.
 */
public class WorkaroundMapFragment extends SupportMapFragment {

    /**
     * May be null; the overlay checks it before each call.
     */
    private MapTouchListener listener;

    public MapTouchListener getListener() {
        return listener;
    }

    public void setListener(MapTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);

        // Added last to the map's root, so it sits above the map and sees touch events first. The
        // cast requires the root returned by super.onCreateView to be a ViewGroup.
        View mTouchView = new TouchInterceptLayout(getActivity());
        mTouchView.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        ((ViewGroup) view).addView(mTouchView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    public interface MapTouchListener {
        /**
         * The same callback serves press and release, so an implementation cannot tell the two
         * apart.
         */
        void onMapTouched();
    }

    public class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(Context context) {
            super(context);
        }

        /**
         * Fires the listener twice per tap, once on ACTION_DOWN and once on ACTION_UP, and never
         * for moves. Returning the superclass result keeps normal dispatch to the map.
         */
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getListener() != null) {
                        listener.onMapTouched();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (getListener() != null) {
                        listener.onMapTouched();
                    }
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
