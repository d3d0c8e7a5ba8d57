package com.valratia.core.app;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.alverix.selectserver.TestActivity;
import com.dingapp.andriod.consumer.R;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.valratia.ShopServerTest;
import com.valratia.login.LoginJobTest;
import com.valratia.user.ui.goods.GoodsSearchXinFragment;
import com.valratia.user.ui.goods.HomeGoodsDetailNewFragment;
import com.valratia.user.ui.store.StoreDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Push, deep-link and WeChat data handed in through the launcher open their pages, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJumpJobTest extends ShopServerTest {

    /**
     * Runs before each test, so earlier tests' user, page list and event bus are cleared and
     * location is already allowed.
     */
    @Before
    public void setUp() {
        reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The page the main screen opened by itself. */
    private static StubActivity opened(StubActivity main) {
        // Peeking leaves the started intent in place for next to take, while waitFor runs the main
        // looper until the main screen starts a page.
        waitFor("a page opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, StubActivity.class);
    }

    private static String text(StubActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushOpensItsGoodsAndADeepLinkWhileTheAppRunsOpensItsCategory() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("turnType", "GOODSID").putExtra("articleId", "103").putExtra("status", "1")
                .putExtra("urlParams", "goodsId=103&shopId=1");
        StubActivity main = StartJobTest.startAndJoin(server.getBaseUrl(), push);

        StubActivity goods = opened(main);
        assertTrue(page(goods) instanceof HomeGoodsDetailNewFragment);
        waitFor("the goods", () -> "高筋面粉 2.5kg".equals(text(goods, R.id.tv_goods_name)));

        ActivityController<TestActivity> link = Robolectric.buildActivity(TestActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("valratia://open?turnType=CLASSID&articleId=2&status=1")));
        // A start screen that is not the task root stands for a link arriving while the app runs:
        // it must finish at once and pass the jump to the running main screen.
        shadowOf(link.get()).setIsTaskRoot(false);
        link.create();
        assertTrue(link.get().isFinishing());

        StubActivity category = opened(main);
        assertTrue(page(category) instanceof GoodsSearchXinFragment);
        // The link's articleId of 2 must reach the search page as the int argument oneLevelId.
        assertEquals(2, page(category).getArguments().getInt("oneLevelId"));
    }

    @Test
    public void aMiniProgramOpeningTheAppOpensTheStoreItNames() throws Exception {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // The JSON names the door_detail view for shop 1, and the store page should then show that
        // shop's name.
        req.message.messageExt = "{\"viewName\":\"door_detail\",\"shopId\":\"1\"}";
        Bundle answer = new Bundle();
        req.toBundle(answer);
        // The WeChat entry activity turns the message into an intent for the launcher, and that
        // intent is what startAndJoin is given here.
        Intent launcher = shadowOf(LoginJobTest.answerFromWeChat("WXEntryActivity", answer)).getNextStartedActivity();

        StubActivity store = opened(StartJobTest.startAndJoin(server.getBaseUrl(), launcher));

        assertTrue(page(store) instanceof StoreDetailFragment);
        // The store page asks after a delay: the clock goes on while waiting.
        waitFor("the store", () -> {
            // Each pass moves the clock 100 ms, which lets the store page's delayed request go out
            // before its name is checked.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "武林店".equals(text(store, R.id.tv_store_name));
        });
    }
}
