/*
 * Covers the bargain area and the my-bargains page for a signed-in member, and what happens
 * without a session. Each test reaches its pages through startApp, tab and open against the
 * inherited server. A click then hands over to the next activity, which next or
 * getNextStartedActivity reads. The my-bargains page is a MineCutFragment whose two child
 * fragments each hold an rv_main list. count reads any of these lists safely, and setUp grants
 * location and storage permissions before every test.
 */
package com.valratia.user.ui.cut;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.dialog.CutRuleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The bargain zone and my bargains, from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CutJobTest extends ShopServerTest {

    /**
     * Runs before each test, so every page opened below finds location and storage permissions
     * already granted.
     */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Returns 0 while no adapter is attached, so a waitFor condition may call it before the list
     * exists instead of throwing a NullPointerException.
     */
    static int count(android.view.View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void bargainZoneListsGoodsAndMyBargainsShowsEachTab() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity zone = open((BaseFragment) tab(main, "home_page"), "cut_area", null);
        // Runs 11 seconds' worth of scheduled main-looper work before the list count is checked.
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        // Two bargains and the list's footer.
        waitFor("bargains", () -> count(zone.findViewById(android.R.id.content), R.id.rv_main) == 3);

        click(zone, R.id.iv_my_cut);
        // The activity that the click on iv_my_cut started is the my-bargains page.
        StubActivity mine = next(zone, StubActivity.class);
        MineCutFragment tabs = page(mine);
        // Both child fragments must be present before get(0) and get(1) are read; && stops at the
        // size check, so a single fragment never throws IndexOutOfBoundsException.
        waitFor("both tabs", () -> tabs.getChildFragmentManager().getFragments().size() == 2
                && count(tabs.getChildFragmentManager().getFragments().get(0).getView(), R.id.rv_main) == 1
                && count(tabs.getChildFragmentManager().getFragments().get(1).getView(), R.id.rv_main) == 1);
    }

    @Test
    public void withoutSessionMyBargainsSendsToSignInAndTheRulesShow() {
        // No signIn here, so the page is opened without a session.
        StubActivity zone = open((BaseFragment) tab(startApp(server), "home_page"), "cut_area", null);
        click(zone, R.id.tv_cut_rule);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CutRuleDialog);

        click(zone, R.id.iv_my_cut);
        // Without a session the tap starts a StubActivity whose PAGE_NAME is "login" rather than
        // the my-bargains page.
        assertEquals("login", shadowOf(zone).getNextStartedActivity().getStringExtra(StubActivity.PAGE_NAME));
    }

    @Test
    public void aFinishedBargainOpensThePlainGoodsPage() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        // Opens mine_cut directly instead of going through the bargain area.
        StubActivity mine = open((BaseFragment) tab(main, "home_page"), "mine_cut", null);
        MineCutFragment tabs = page(mine);
        // Only the second tab, index 1, is waited on; its single row is the one clicked below.
        waitFor("helped", () -> tabs.getChildFragmentManager().getFragments().size() == 2
                && count(tabs.getChildFragmentManager().getFragments().get(1).getView(), R.id.rv_main) == 1);
        RecyclerView helped = tabs.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_main);
        // Measured and laid out so that getChildAt(0) returns a bound row.
        helped.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        helped.layout(0, 0, 1000, 2000);

        helped.getChildAt(0).findViewById(R.id.cl_main).performClick();

        Intent goods = shadowOf(mine).getNextStartedActivity();
        assertEquals("goods_detail", goods.getStringExtra(StubActivity.PAGE_NAME));
        // The goods page receives goodsId 802 and shopId 1 from the clicked row, both as longs in
        // PAGE_BUNDLE.
        assertEquals(802L, goods.getBundleExtra(StubActivity.PAGE_BUNDLE).getLong("goodsId"));
        assertEquals(1L, goods.getBundleExtra(StubActivity.PAGE_BUNDLE).getLong("shopId"));
    }
}
