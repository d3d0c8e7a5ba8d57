/*
 * Stores and reads a single "isLogout" boolean in the private "dingapp" SharedPreferences file, so
 * a logout recorded from one activity is seen by later reads.
 */
package com.valratia.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    public static final String DINGAPP = "dingapp";

    public static void putLogoutFlag(Activity context, boolean isLogout) {
        // A null activity makes this a silent no-op.
        if (context == null) {
            return;
        }
        SharedPreferences sp_LocationService =
                context.getSharedPreferences(DINGAPP,
                        Context.MODE_PRIVATE);
        // commit writes synchronously, so a getLogoutFlag call right after sees the new value.
        sp_LocationService.edit().putBoolean("isLogout", isLogout).commit();
    }

    public static boolean getLogoutFlag(Activity context, boolean defaultFlag) {
        if (context == null) {
            // A null activity yields true, not defaultFlag.
            return true;
        }
        SharedPreferences sp_LocationService =
                context.getSharedPreferences(DINGAPP,
                        Context.MODE_PRIVATE);
        return sp_LocationService.getBoolean("isLogout", defaultFlag);
    }
}
