package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for Play Services maps: the view that shows a GoogleMap. A plain background, each
 * marker as its image (a red dot without one) at its place under the camera (Web Mercator), and
 * the open info window above its marker. Not part of the real library's API.
 */
final class MapSurface extends ViewGroup {

    private static final int BACKGROUND = 0xFFE3EAD8;
    private final GoogleMap map;
    private View infoWindow;
    private Marker infoWindowMarker;

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setBackgroundColor(BACKGROUND);
        setContentDescription("map");
        map.attach(this);
    }

    /** World pixels at zoom 0 (256 wide) of a longitude and a latitude. */
    static double worldX(double longitude) {
        // The real map's 256-wide world at zoom 0 is in density-independent pixels, but this
        // layout scales it in raw pixels, so a dense screen shows more of the world at the same
        // zoom.
        return (longitude + 180) / 360 * 256;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    void redraw() {
        removeAllViews();
        infoWindow = null;
        infoWindowMarker = null;
        for (final Marker marker : map.markers) {
            ImageView pin = new ImageView(getContext());
            if (marker.getIcon() != null) {
                pin.setImageResource(marker.getIcon().getResourceId());
            } else {
                ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                dot.getPaint().setColor(Color.RED);
                int size = Math.round(20 * getResources().getDisplayMetrics().density);
                dot.setIntrinsicWidth(size);
                dot.setIntrinsicHeight(size);
                pin.setImageDrawable(dot);
            }
            pin.setTag(marker);
            pin.setContentDescription(marker.getTitle());
            pin.setOnClickListener(v -> map.markerClicked(marker));
            addView(pin);
            if (marker.isInfoWindowShown()) {
                infoWindow = infoWindow(marker);
                infoWindowMarker = marker;
            }
        }
        if (infoWindow != null) {
            addView(infoWindow);
        }
        requestLayout();
        invalidate();
    }

    /**
     * The adapter's whole window, else its contents in a white frame, else the title in a white
     * frame; none without any of them.
     */
    private View infoWindow(final Marker marker) {
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View window = adapter == null ? null : adapter.getInfoWindow(marker);
        if (window == null) {
            View contents = adapter == null ? null : adapter.getInfoContents(marker);
            if (contents == null && marker.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(marker.getTitle());
                title.setTextColor(Color.BLACK);
                contents = title;
            }
            if (contents == null) {
                return null;
            }
            FrameLayout frame = new FrameLayout(getContext());
            frame.setBackgroundColor(Color.WHITE);
            int pad = Math.round(8 * getResources().getDisplayMetrics().density);
            frame.setPadding(pad, pad, pad, pad);
            frame.addView(contents);
            window = frame;
        }
        window.setOnClickListener(v -> map.infoWindowClicked(marker));
        return window;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
        // Markers and the info window at their own size, within the map's.
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] pad = map.padding;
        double centreX = pad[0] + (right - left - pad[0] - pad[2]) / 2.0;
        double centreY = pad[1] + (bottom - top - pad[1] - pad[3]) / 2.0;
        double scale = Math.pow(2, map.zoom);
        int infoX = 0;
        int infoY = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == infoWindow) {
                continue;
            }
            LatLng position = ((Marker) child.getTag()).getPosition();
            int x = (int) Math.round(centreX + (worldX(position.longitude) - worldX(map.target.longitude)) * scale);
            int y = (int) Math.round(centreY + (worldY(position.latitude) - worldY(map.target.latitude)) * scale);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // The image's bottom centre is on the point.
            child.layout(x - width / 2, y - height, x - width / 2 + width, y);
            if (child.getTag() == infoWindowMarker) {
                infoX = x;
                infoY = y - height;
            }
        }
        if (infoWindow != null) {
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            infoWindow.layout(infoX - width / 2, infoY - height, infoX - width / 2 + width, infoY);
        }
    }
}
