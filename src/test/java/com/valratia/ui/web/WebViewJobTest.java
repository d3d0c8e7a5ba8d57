/*
 * Tests the app's web page and the JavaScript bridge it gives pages under the name "hgd". Every
 * test first runs through the server chooser so the app uses the test server and the web address
 * WEB. startWithWeb returns the first page after the launch screen. openWeb opens the web page
 * from the home tab at an address under WEB, and bridge pulls the registered interface from the
 * system WebView. Tests then call bridge methods as a page would, and check the pages started, the
 * toasts and what was written to the calendar.
 */
package com.valratia.ui.web;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Base64;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alverix.selectserver.TestActivity;
import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.LaunchActivity;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

import stubserver.ShopServer;

/** The web page and its JavaScript bridge, from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobTest extends ShopServerTest {

    /**
     * The web address chosen at start. Pages under it stay in the web view, and the help centre
     * and openWeb build their addresses from it.
     */
    private static final String WEB = "http://127.0.0.1:9/h5";
    /** The start screen with both the server and the web address chosen, then join. */
    static StubActivity startWithWeb(ShopServer server) {
        // reset() runs before the start screen is built, so each run of the chooser starts afresh.
        reset();
        TestActivity start = Robolectric.buildActivity(TestActivity.class).setup().get();
        start.findViewById(R.id.activity_main_btn_select_server).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.server_dialog_base_server_et)).setText(server.getBaseUrl());
        dialog.findViewById(R.id.server_dialog_base_server_btn).performClick();
        start.findViewById(R.id.activity_main_btn_select_net).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.server_dialog_base_net_et)).setText(WEB);
        dialog.findViewById(R.id.server_dialog_base_net_btn).performClick();
        start.findViewById(R.id.activity_main_btn_join).performClick();
        // Joining starts LaunchActivity, and that starts the first StubActivity page, which is
        // returned.
        return next(next(start, LaunchActivity.class), StubActivity.class);
    }

    /** The system WebView the X5 view falls back to. */
    static android.webkit.WebView webView(StubActivity web) {
        // Both casts rely on the X5 view handing back a plain android.webkit.WebView from getView.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.wv_webview)).getView();
    }

    static WebViewFragment.JavaScriptInterface bridge(StubActivity web) {
        // The fragment registers its bridge under "hgd", the name pages call it by.
        return (WebViewFragment.JavaScriptInterface) shadowOf(webView(web)).getJavascriptInterface("hgd");
    }

    @Test
    public void helpCentreFromMineLoadsTheChosenWebAddress() {
        StubActivity main = signIn((BaseFragment) tab(startWithWeb(server), "home_page"));
        ViewGroup tabs = ((NavigationFragment) page(main)).getTabWidget();
        // The last tab of the navigation bar is Mine, which holds the help-centre row.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        BaseFragment mine = tab(main, "member_center");
        mine.getView().findViewById(R.id.ll_help_center).performClick();

        StubActivity web = next(main, StubActivity.class);

        assertTrue(page(web) instanceof WebViewFragment);
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The help centre loads WEB plus its path, showing the web address from the start screen
        // is used.
        assertEquals(WEB + "/h5-view/help/index", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void bridgeGivesTheSessionAndAddsGoodsToTheCart() {
        StubActivity main = signIn((BaseFragment) tab(startWithWeb(server), "home_page"));
        WebViewFragment.JavaScriptInterface hgd = bridge(openWeb(main));

        // The bridge answers from the signed-in member: member 10001, role personal, and that
        // member's session.
        assertEquals(AppConstants.member.getSessionId(), hgd.getSessionId());
        assertEquals("10001", hgd.getMemberId());
        assertEquals("personal", hgd.getRole());
        assertEquals("小明", hgd.getNickName());

        // addCart takes a JSON string with shop and goods ids, then opens the spec dialog;
        // confirming it adds the goods.
        hgd.addCart("{\"shopId\":1,\"goodsId\":701}");
        waitFor("spec dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("cart", () -> "加入购物车成功！".equals(lastToast()));
    }

    /** The web page opened from the home page, with the bridge the page calls. */
    static StubActivity openWeb(StubActivity main) {
        Bundle b = new Bundle();
        // getNetUrl gives the WEB address chosen at start, so the page lies under WEB, which the
        // link test depends on.
        b.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/activity");
        return open((BaseFragment) tab(main, "home_page"), "seller_webview_fragment", b);
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAwayFromTheBridge() {
        StubActivity web = openWeb(startWithWeb(server));
        android.webkit.WebView view = webView(web);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();

        // false keeps an address under WEB inside the web view.
        assertFalse(client.shouldOverrideUrlLoading(view, WEB + "/h5-view/help/index"));
        // true hands another site to the browser with an ACTION_VIEW intent, away from the bridge.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/page"));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
    }

    @Test
    public void bridgeOpensGoodsDialsGoesHomeSwitchesRoleAndSendsToSignIn() {
        StubActivity web = openWeb(startWithWeb(server));
        WebViewFragment.JavaScriptInterface hgd = bridge(web);

        // Ids arrive as JSON strings yet reach the goods page as longs: "701" becomes 701L and "1"
        // becomes 1L.
        hgd.goToGoodsDetail("{\"type\":\"1\",\"goodsId\":\"701\",\"shopId\":\"1\"}");
        Intent goods = shadowOf(web).getNextStartedActivity();
        assertEquals("goods_detail", goods.getStringExtra(StubActivity.PAGE_NAME));
        Bundle ids = goods.getBundleExtra(StubActivity.PAGE_BUNDLE);
        assertEquals(701L, ids.getLong("goodsId"));
        assertEquals(1L, ids.getLong("shopId"));

        hgd.callPhone("4001234567");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // page 3 is passed on to the navigation page inside its JSON.
        hgd.jumpToHome("{\"type\":1,\"page\":3}");
        Intent home = shadowOf(web).getNextStartedActivity();
        assertEquals("navigation", home.getStringExtra(StubActivity.PAGE_NAME));
        assertTrue(home.getStringExtra(StubActivity.PAGE_JSON).contains("3"));

        // Switching to the personal role sends the navigation page to "door_home".
        hgd.changeRoleAndJump("{\"role\":\"personal\"}");
        Intent personal = shadowOf(web).getNextStartedActivity();
        assertEquals("navigation", personal.getStringExtra(StubActivity.PAGE_NAME));
        assertTrue(personal.getStringExtra(StubActivity.PAGE_JSON).contains("door_home"));

        // Sending the page to sign in also finishes the web page.
        hgd.jumpToLogin();
        assertEquals("login", shadowOf(web).getNextStartedActivity().getStringExtra(StubActivity.PAGE_NAME));
        assertTrue(web.isFinishing());
    }

    /** Native graphics, so that a picture's bytes decode as in the app. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageAndShareFollowThePagesFlags() {
        StubActivity web = openWeb(startWithWeb(server));
        // Saving writes to storage, so both storage permissions are granted first.
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        WebViewFragment.JavaScriptInterface hgd = bridge(web);

        // A false flag means the page has not finished making the picture; only a please-wait
        // toast follows.
        hgd.saveImage("{\"flag\":false}");
        assertEquals("图片正在生成中，请稍后...", lastToast());
        // An empty base64 string and a payload that does not decode to a picture both end in the
        // same failure toast.
        hgd.saveImage("{\"flag\":true,\"imageBase64\":\"\"}");
        assertEquals("图片生成失败，请重试", lastToast());
        hgd.saveImage("{\"flag\":true,\"imageBase64\":\"bm90IGEgcGljdHVyZQ==\"}");
        assertEquals("图片生成失败，请重试", lastToast());

        // A real 2 by 2 PNG, sent with a data-URL prefix, is saved; the prefix is accepted.
        Bitmap dot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        dot.compress(Bitmap.CompressFormat.PNG, 100, png);
        hgd.saveImage("{\"flag\":true,\"imageBase64\":\"data:image/png;base64,"
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");
        assertEquals("保存成功", lastToast());

        // Asking to share with an image when none is given gets the missing-image toast. Sharing
        // by URL without an image opens the poster share dialog once the looper runs.
        hgd.share("{\"title\":\"夏日特惠\",\"hasImage\":true}");
        assertEquals("分享图片不存在", lastToast());
        hgd.share("{\"title\":\"夏日特惠\",\"url\":\"" + WEB + "/a\",\"hasImage\":false}");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.valratia.dialog.ShareWithPosterNewDialog);
    }

    /** A calendar with one account's calendar that keeps what is inserted. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Static and shared across tests, so each test that uses it clears it first. Events and
         * reminders land here in the order inserted.
         */
        static final java.util.List<ContentValues> inserted = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            // Only calendar queries return a row, id 5, so the app finds one calendar; every other
            // query gets an empty cursor.
            if (uri.getPath().startsWith("/calendars")) {
                c.addRow(new Object[]{5L});
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The new row's id is the count of inserts so far, so the first insert gets 1 and the
            // second gets 2.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void calendarReminderIsAddedWithTheTimesAndMinutesOfThePage() {
        // Registered under the calendar authority, so the app's calendar queries and inserts reach
        // FakeCalendar.
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        FakeCalendar.inserted.clear();
        StubActivity web = openWeb(startWithWeb(server));
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);

        // The start and end times are 3600000 ms apart, one hour, and the reminder is 15 minutes
        // before.
        bridge(web).addCalendarEventRemind("{\"title\":\"秒杀开始\",\"content\":\"10点开抢\","
                + "\"startTime\":\"1800000000000\",\"endTime\":\"1800003600000\",\"minutes\":15}");
        // The reminder is added through posted work, so the looper is idled before checking.
        ShadowLooper.idleMainLooper();

        assertEquals("设置成功", lastToast());
        // On success the app calls back into the page with '0'.
        assertEquals("Javascript:callbackAddCalendarResult('0')", shadowOf(webView(web)).getLastLoadedUrl());
        // The event is the first insert, holding the title and start time; the reminder is the
        // second, holding the minutes.
        assertEquals("秒杀开始", FakeCalendar.inserted.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(Long.valueOf(1800000000000L), FakeCalendar.inserted.get(0).getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(Integer.valueOf(15), FakeCalendar.inserted.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    @Test
    public void addCartOfGoodsTheServerDoesNotKnowShowsItsMessage() {
        StubActivity main = signIn((BaseFragment) tab(startWithWeb(server), "home_page"));
        bridge(openWeb(main)).addCart("{\"shopId\":1,\"goodsId\":999}");
        // The server's refusal message is shown as a toast, and no spec dialog opens.
        waitFor("answer", () -> "商品已下架".equals(lastToast()));
    }
}
