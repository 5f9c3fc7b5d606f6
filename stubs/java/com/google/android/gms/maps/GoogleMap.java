package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Services maps (a map is a renderer; Google Play services is not on this
 * device): the map a SupportMapFragment hands to the app. It keeps the camera, the markers, the
 * open info window and the listeners; MapSurface draws them on a plain background. A tap on a
 * marker opens its info window, a tap on the info window calls the OnInfoWindowClickListener.
 * No tiles, no style, no my-location layer or button.
 */
public class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    final int[] padding = new int[4];
    InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private MapSurface surface;

    GoogleMap() {
    }

    void attach(MapSurface surface) {
        this.surface = surface;
        redraw();
    }

    private void redraw() {
        if (surface != null) {
            surface.redraw();
        }
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::infoWindowChanged);
        markers.add(marker);
        redraw();
        return marker;
    }

    /** One info window is open at a time, as on the real map. */
    private void infoWindowChanged(Marker marker) {
        if (marker.isInfoWindowShown()) {
            for (Marker other : markers) {
                if (other != marker && other.isInfoWindowShown()) {
                    other.hideInfoWindow();
                }
            }
        }
        redraw();
    }

    /** A marker tapped: its info window opens (the real map's default). */
    void markerClicked(Marker marker) {
        marker.showInfoWindow();
    }

    void infoWindowClicked(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public final void clear() {
        markers.clear();
        redraw();
    }

    public final void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fit(update.bounds, update.padding);
        } else {
            target = update.target;
            if (update.zoom != null) {
                zoom = update.zoom;
            }
        }
        redraw();
    }

    /** The camera moves at once; the callback hears that the move finished, on the main looper. */
    public final void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onFinish);
        }
    }

    private void fit(LatLngBounds bounds, int boxPadding) {
        target = bounds.getCenter();
        int width = surface == null ? 0 : surface.getWidth() - padding[0] - padding[2] - 2 * boxPadding;
        int height = surface == null ? 0 : surface.getHeight() - padding[1] - padding[3] - 2 * boxPadding;
        double spanX = MapSurface.worldX(bounds.northeast.longitude) - MapSurface.worldX(bounds.southwest.longitude);
        double spanY = MapSurface.worldY(bounds.southwest.latitude) - MapSurface.worldY(bounds.northeast.latitude);
        if (width > 0 && height > 0) {
            double fit = Math.min(width / Math.max(spanX, 1e-9), height / Math.max(spanY, 1e-9));
            zoom = (float) Math.max(2, Math.min(21, Math.log(fit) / Math.log(2)));
        }
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        redraw();
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** The stand-in draws no my-location button, so the listener is never called. */
    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    /** The stand-in draws no tiles to style; the style is taken. */
    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    /** The stand-in draws no my-location layer. */
    public final void setMyLocationEnabled(boolean enabled) {
    }

    /** The camera's target is the centre of the map less this padding. */
    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        redraw();
    }

    public interface InfoWindowAdapter {
        View getInfoContents(Marker marker);

        View getInfoWindow(Marker marker);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
