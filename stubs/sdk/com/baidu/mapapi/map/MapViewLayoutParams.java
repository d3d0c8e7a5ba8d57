/*
 * Stand-in for the Baidu map SDK's layout params of a view laid over the map: a point in the map
 * view's pixels, the view's size, and which of the view's edges sits on the point. align(x, y)
 * takes the SDK's flags: left 1, right 2, centre 4 across; top 8, bottom 16, centre 32 down.
 * Unset, the view's bottom centre sits on the point, and the point is the map's centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {

    static final int ALIGN_LEFT = 1;
    static final int ALIGN_RIGHT = 2;
    static final int ALIGN_TOP = 8;
    static final int ALIGN_CENTER_VERTICAL = 32;

    /** Only absolute placement (in the view's pixels) is offered. */
    public enum ELayoutMode {
        absoluteMode
    }

    final Point point;
    final int alignX;
    final int alignY;

    MapViewLayoutParams(Builder b) {
        super(b.width, b.height);
        point = b.point;
        alignX = b.alignX;
        alignY = b.alignY;
    }

    public static final class Builder {
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;
        private Point point;
        private int alignX;
        private int alignY;

        public Builder layoutMode(ELayoutMode mode) {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder point(Point point) {
            this.point = point;
            return this;
        }

        public Builder align(int alignX, int alignY) {
            this.alignX = alignX;
            this.alignY = alignY;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(this);
        }
    }
}
