package com.valratia;

import static com.valratia.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.ui.home.HomeMineFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stubserver.ShopServer;

/** Steps of the "Mine" part's tests: the signed-in Mine tab, pictures from the devices, dialogs. */
public final class MineSupport {

    private MineSupport() {
    }

    /** Start, sign in with the sample account, then the main screen's "Mine" tab. */
    public static HomeMineFragment mine(ShopServer server) {
        StubActivity main = startApp(server);
        StubActivity again = signIn(tab(main, "home_page"));
        NavigationFragment nav = page(again);
        nav.getTabWidget().getChildAt(4).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return tab(again, "member_center");
    }

    /** Taps a view of the page and returns the page it opened. */
    public static StubActivity tapTo(Activity from, int id) {
        click(from, id);
        return next(from, StubActivity.class);
    }

    /**
     * A page that closed (finish): Robolectric leaves it undestroyed, so this does what its
     * onDestroy does for the page list, as on a device, where the next page to close hands its
     * result to the page under it.
     */
    public static void closed(Activity page) {
        if (!page.isFinishing()) {
            throw new AssertionError(page + " did not close");
        }
        com.valratia.core.app.AppContext.stubActivityList.remove(page);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The storage and camera permissions granted, as a person would on the system's prompt. Also
     * drops the file roots FileProvider keeps from an earlier test of the same run, whose
     * external storage was another temporary directory.
     */
    public static void grantStorageAndCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A picture as a camera or the gallery leaves it: a small PNG in file. */
    public static File picture(File file, int color) {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    public static File picture(String name) {
        return picture(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name), Color.BLUE);
    }

    /** The intent activity started for a result last. */
    public static Intent startedForResult(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError("nothing started for a result from " + activity);
        }
        return started.intent;
    }

    /** Answers started, an intent activity started for a result, with resultCode and data. */
    public static void reply(Activity activity, Intent started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started, resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    /** Answers the intent activity started for a result last; returns that intent. */
    public static Intent answer(Activity activity, int resultCode, Intent data) {
        Intent started = startedForResult(activity);
        reply(activity, started, resultCode, data);
        return started;
    }

    /** Taps the positive button of the alert dialog shown last. */
    public static void confirmAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view id of the dialog shown last. */
    public static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " in " + d);
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
