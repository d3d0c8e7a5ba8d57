/*
 * Stand-in for the Baidu map SDK's polyline: a coloured line through points on the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int color;
    private final int width;

    Polyline(List<LatLng> points, int color, int width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    /** Pixels. */
    public int getWidth() {
        return width;
    }
}
