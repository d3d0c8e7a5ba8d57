package com.valratia.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valratia.core.app.AppContext;

/**
 * Toasts, the soft keyboard and the screen size. Calls without a Context use the application
 * context from AppContext. A toast asked for off the main thread is posted to the main thread.
 */
public class UIUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(AppContext.getAppContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        Context context = AppContext.getAppContext();
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        show(context != null ? context : AppContext.getAppContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(AppContext.getAppContext(), msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final CharSequence msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    /**
     * Hides the soft keyboard of the activity's focused view (or its window when nothing has focus).
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return AppContext.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight() {
        return AppContext.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
