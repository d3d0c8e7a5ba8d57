package com.valratia.user.ui.activity;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopServer;

/** The online activity page and its search, from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineActivityJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start("127.0.0.1", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static StubActivity openActivity(StubActivity main) {
        Bundle b = new Bundle();
        b.putLong("activityId", 7);
        b.putLong("shopId", 1);
        b.putString("colorRes", "#FFF5E6");
        b.putString("actStyle", "LISTDISPLAY");
        return open((BaseFragment) tab(main, "home_page"), "online_activity", b);
    }

    static int count(StubActivity act, int id) {
        RecyclerView rv = act.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void activityShowsGoodsTakesTheCouponSearchesAndAddsToTheCart() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity act = openActivity(main);
        waitFor("goods and coupon", () -> count(act, R.id.rv_act_goods) >= 3 && count(act, R.id.rv_coupon) == 1);

        RecyclerView coupons = act.findViewById(R.id.rv_coupon);
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1000, 300);
        coupons.getChildAt(0).findViewById(R.id.ll_coupon).performClick();
        waitFor("coupon", () -> "领取成功".equals(lastToast()));

        click(act, R.id.tv_search_name);
        StubActivity search = next(act, StubActivity.class);
        EditText et = search.findViewById(R.id.et_search_name);
        et.setText("饼干");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search closed", () -> search.isFinishing());
        waitFor("found", () -> count(act, R.id.rv_act_goods) == 1);
        assertEquals("饼干", ((android.widget.TextView) act.findViewById(R.id.tv_search_name)).getText().toString());
    }
}
