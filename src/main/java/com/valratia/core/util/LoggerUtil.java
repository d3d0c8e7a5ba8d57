package com.valratia.core.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. A null message is logged as the text "null", because
 * Log itself rejects a null message.
 */
public class LoggerUtil {

    private static final String TAG = "LoggerUtil";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * Logs a message under the default tag, at info level.
     */
    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
