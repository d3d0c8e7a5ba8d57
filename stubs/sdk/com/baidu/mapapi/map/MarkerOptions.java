/*
 * Stand-in for the Baidu map SDK's marker description.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Keeps only a position and a title; the SDK's markers also take an icon to draw.
 */
public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(position, title);
    }
}
