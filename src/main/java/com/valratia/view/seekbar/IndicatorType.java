/*
 * Integer style codes for the indicator; TextGoodsSeekBar reads one from attributes, defaulting to
 * RECTANGLE.
 */
package com.valratia.view.seekbar;

public interface IndicatorType {

    int NONE = 0;

    int CIRCULAR_BUBBLE = 1;

    int ROUNDED_RECTANGLE = 2;

    int RECTANGLE = 3;

    int CUSTOM = 4;
}
