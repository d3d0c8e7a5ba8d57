/*
 * Stand-in for the Baidu map SDK's camera move: to a given status, or so that a box fits the view.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status this update leads to from current, on a view of width x height pixels. */
    MapStatus resolve(MapStatus current, int width, int height) {
        if (status != null) {
            float zoom = Float.isNaN(status.zoom) ? current.zoom : status.zoom;
            return new MapStatus(status.target != null ? status.target : current.target,
                    Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        }
        float zoom = current.zoom;
        double spanLat = bounds.northeast.latitude - bounds.southwest.latitude;
        double spanLng = bounds.northeast.longitude - bounds.southwest.longitude;
        if (width > 0 && height > 0 && (spanLat > 0 || spanLng > 0)) {
            // largest zoom at which the span, with a tenth left free, still fits both ways
            double ppd = Math.min(spanLng > 0 ? 0.9 * width / spanLng : Double.MAX_VALUE,
                    spanLat > 0 ? 0.9 * height / spanLat : Double.MAX_VALUE);
            zoom = (float) Math.floor(Math.log(ppd * 360 / MapView.TILE) / Math.log(2));
        }
        return new MapStatus(bounds.getCenter(), Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }
}
