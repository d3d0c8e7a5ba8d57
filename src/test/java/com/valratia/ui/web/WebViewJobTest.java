package com.valratia.ui.web;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alverix.selectserver.TestActivity;
import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.LaunchActivity;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ShopServer;

/** The web page and its JavaScript bridge, from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobTest {

    private static final String WEB = "http://127.0.0.1:9/h5";
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start("127.0.0.1", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The start screen with both the server and the web address chosen, then join. */
    static StubActivity startWithWeb(ShopServer server) {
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
        return next(next(start, LaunchActivity.class), StubActivity.class);
    }

    /** The system WebView the X5 view falls back to. */
    static android.webkit.WebView webView(StubActivity web) {
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.wv_webview)).getView();
    }

    static WebViewFragment.JavaScriptInterface bridge(StubActivity web) {
        return (WebViewFragment.JavaScriptInterface) shadowOf(webView(web)).getJavascriptInterface("hgd");
    }

    @Test
    public void helpCentreFromMineLoadsTheChosenWebAddress() {
        StubActivity main = signIn((BaseFragment) tab(startWithWeb(server), "home_page"));
        ViewGroup tabs = ((NavigationFragment) page(main)).getTabWidget();
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        BaseFragment mine = tab(main, "member_center");
        mine.getView().findViewById(R.id.ll_help_center).performClick();

        StubActivity web = next(main, StubActivity.class);

        assertTrue(page(web) instanceof WebViewFragment);
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(WEB + "/h5-view/help/index", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void bridgeGivesTheSessionAndAddsGoodsToTheCart() {
        StubActivity main = signIn((BaseFragment) tab(startWithWeb(server), "home_page"));
        Bundle b = new Bundle();
        b.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/activity");
        StubActivity web = open((BaseFragment) tab(main, "home_page"), "seller_webview_fragment", b);
        WebViewFragment.JavaScriptInterface hgd = bridge(web);

        assertEquals(AppConstants.member.getSessionId(), hgd.getSessionId());
        assertEquals("10001", hgd.getMemberId());
        assertEquals("personal", hgd.getRole());
        assertEquals("小明", hgd.getNickName());

        hgd.addCart("{\"shopId\":1,\"goodsId\":701}");
        waitFor("spec dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("cart", () -> "加入购物车成功！".equals(lastToast()));
    }
}
