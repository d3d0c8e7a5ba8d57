/*
 * Stand-in for the Baidu map SDK's map controller. It keeps what it is told (the camera status,
 * the overlays, the "my location" data) for its MapView to draw, and tells the listeners of
 * camera moves and marker taps. animateMapStatus jumps to the new status and reports the move
 * (start, change, finish) on the main thread.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        /** True when the tap was handled. */
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    final List<Overlay> overlays = new ArrayList<>();
    boolean myLocationEnabled;
    MyLocationData myLocationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    /** Shows or hides the device's position (set by setMyLocationData). */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus from = status;
        final MapStatus to = update.resolve(status, view.getWidth(), view.getHeight());
        status = to;
        view.invalidate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(from);
                    statusListener.onMapStatusChange(to);
                    statusListener.onMapStatusChangeFinish(to);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    MapStatus getMapStatus() {
        return status;
    }

    /** A drag on the view: start, each move to a new centre, finish. */
    void dragStarted() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
    }

    void draggedTo(LatLng target) {
        status = new MapStatus(target, status.zoom);
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void dragEnded() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void markerTapped(Marker marker) {
        if (markerListener != null) {
            markerListener.onMarkerClick(marker);
        }
    }

    /** After MapView.onDestroy: nothing more is told to anyone. */
    void destroy() {
        overlays.clear();
        statusListener = null;
        markerListener = null;
        myLocationData = null;
    }
}
