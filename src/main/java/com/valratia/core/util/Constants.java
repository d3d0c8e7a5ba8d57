package com.valratia.core.util;

import com.valratia.core.app.AppContext;

/**
 * Values of the device that layouts need.
 */
public class Constants {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth() {
        return AppContext.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
