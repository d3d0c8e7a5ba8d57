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

import com.dingapp.andriod.consumer.R;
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
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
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

    /** Runs the main looper until no request is under way and nothing happened for half a second. */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 25) {
            ShadowLooper.idleMainLooper();
            okhttp3.Dispatcher d = com.valratia.http.OkHttpUtils.getOkHttpClient().dispatcher();
            quiet = d.runningCallsCount() + d.queuedCallsCount() == 0
                    && shadowOf(android.os.Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not settle");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the photo picker returns for one picture. */
    public static Intent picked(File file) {
        java.util.ArrayList<com.valratia.view.photopickup.Image> list = new java.util.ArrayList<>();
        list.add(new com.valratia.view.photopickup.Image(file.getAbsolutePath(), file.getName(), 0));
        return new Intent().putExtra("select_result", list);
    }

    /**
     * Fills a shop form (add_role or the shop registration) whose phone is typed: the SMS code,
     * names, the map address (the picker hands back its place), the licence and ID photos and one
     * shop photo cropped on the crop screen, and the agreement.
     */
    public static void fillShopForm(ShopServer server, StubActivity form) {
        grantStorageAndCamera();
        click(form, R.id.tv_send_code);
        waitFor("the SMS code", () -> server.lastSmsCode(PHONE) != null);
        settle();
        type(form, R.id.et_captcha, server.lastSmsCode(PHONE));
        type(form, R.id.et_shop_name, "小明便利店");
        type(form, R.id.et_contact_name, "王小明");
        type(form, R.id.et_house_number, "1号铺");

        StubActivity map = tapTo(form, R.id.ll_select_address);
        android.os.Bundle place = new android.os.Bundle();
        place.putString("communityName", "文三路100号");
        place.putString("longitude", "120.13");
        place.putString("latitude", "30.28");
        ((com.valratia.core.app.BaseFragment) page(map)).popBack(place);
        closed(map);

        for (int id : new int[]{R.id.ll_business_license, R.id.ll_identity_card_positive, R.id.ll_identity_card_negative}) {
            click(form, id);
            answer(form, Activity.RESULT_OK, picked(picture("photo-" + id + ".png")));
            settle();
        }

        android.widget.GridView grid = form.findViewById(R.id.gv_pics);
        grid.performItemClick(null, 0, 0);
        answer(form, Activity.RESULT_OK, picked(picture("shop.png")));
        Intent crop = startedForResult(form);
        com.yalantis.ucrop.UCropActivity screen = org.robolectric.Robolectric.buildActivity(
                com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        clickText(screen.getWindow().getDecorView(), "完成");
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).mkdirs();
        reply(form, crop, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();

        ((android.widget.CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
    }

    /** Taps the view under root showing text. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            ShadowLooper.idleMainLooper();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                clickText(g.getChildAt(i), text);
            }
        }
    }
}
