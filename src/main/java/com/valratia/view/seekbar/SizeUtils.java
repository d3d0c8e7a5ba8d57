package com.valratia.view.seekbar;

import android.content.Context;

/**
 * dp to px conversion, rounded to the nearest pixel.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
