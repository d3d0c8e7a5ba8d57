package com.valratia.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px conversion, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same as {@link #dip2px(Context, float)}, with the density of the system display.
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
