/*
 * Stand-in for the Baidu map SDK's overlay description, from which addOverlay makes the overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
