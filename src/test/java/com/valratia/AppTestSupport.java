package com.valratia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alverix.selectserver.TestActivity;
import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.LaunchActivity;
import com.valratia.core.app.StubActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/** Drives the app as a person would: start screen, server choice, pages, typing and tapping. */
public final class AppTestSupport {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc123";

    private AppTestSupport() {
    }

    /** Forgets what an earlier test left in the app's process-wide state. */
    public static void reset() {
        AppConstants.member = null;
        AppContext.stubActivityList.clear();
        // The preferences singleton keeps the file of an earlier test's application: opened anew.
        com.valratia.utils.PrefUtil.getInstance(AppContext.getAppContext()).close();
        // Pages of earlier tests are never destroyed here, so they would still get this test's events.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The start screen with server chosen, then join: returns the main screen's activity. */
    public static StubActivity startApp(ShopServer server) {
        return startApp(server, null);
    }

    /** The same, with webAddress also chosen as the web pages' address when it is not null. */
    public static StubActivity startApp(ShopServer server, String webAddress) {
        reset();
        // The person allowed location once, so no page stops to ask for it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        TestActivity start = Robolectric.buildActivity(TestActivity.class).setup().get();
        start.findViewById(R.id.activity_main_btn_select_server).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.server_dialog_base_server_et)).setText(server.getBaseUrl());
        dialog.findViewById(R.id.server_dialog_base_server_btn).performClick();
        if (webAddress != null) {
            start.findViewById(R.id.activity_main_btn_select_net).performClick();
            dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.server_dialog_base_net_et)).setText(webAddress);
            dialog.findViewById(R.id.server_dialog_base_net_btn).performClick();
        }
        start.findViewById(R.id.activity_main_btn_join).performClick();
        Activity launch = next(start, LaunchActivity.class);
        return next(launch, StubActivity.class);
    }

    /** Creates and shows the activity that from started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The page a StubActivity hosts. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(StubActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The page of the main screen's selected tab. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(StubActivity main, String pageName) {
        Fragment nav = page(main);
        return (T) nav.getChildFragmentManager().findFragmentByTag(pageName);
    }

    /** Opens pageName from a page and returns the new page's activity. */
    public static StubActivity open(BaseFragment from, String pageName, Bundle bundle) {
        from.openPage(pageName, bundle, true);
        return next(from.getActivity(), StubActivity.class);
    }

    /** Opens pageName from a page and leaves it before any answer runs, then lets the answers arrive. */
    public static void openAndLeaveAtOnce(BaseFragment from, String pageName, Bundle bundle) {
        from.openPage(pageName, bundle, true);
        Intent intent = shadowOf(from.getActivity()).getNextStartedActivity();
        Robolectric.buildActivity(StubActivity.class, intent).create().start().resume().pause().stop().destroy();
        MineSupport.settle();
    }

    /** Runs the main looper until done holds; network answers arrive there. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String lastToast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in with the sample account through the login page opened from page; returns the new main screen. */
    public static StubActivity signIn(BaseFragment from) {
        StubActivity login = open(from, "login", null);
        click(login, R.id.tv_login_change);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        // The answer closes the login page; a member signed in before is already stored with a session.
        waitFor("sign-in", login::isFinishing);
        return next(login, StubActivity.class);
    }
}
