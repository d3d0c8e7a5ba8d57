package com.valratia.core.util;

import com.valratia.core.app.AppContext;

/**
 * Display length conversions.
 */
public class DispLengthUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dipToPx(int dip) {
        float density = AppContext.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
