/*
 * Covers the card bag page with its coupon, red packet and subsidy tabs, plus the usage record
 * page and the coupon and red packet detail pages, all opened from a signed-in home tab. tabPage
 * idles the looper until a pager child fragment of the wanted type exists. rows waits until that
 * tab's list holds an exact count and returns its data, and title reads a tab's title or gives an
 * empty string before the tabs exist. Tests wait on these before asserting, because counts and
 * lists arrive from the server asynchronously.
 */
package com.valratia.user.ui.card;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dingapp.andriod.consumer.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.bean.CardPacketResultBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The card bag: coupons, red packets and subsidies, their records and details. */
@RunWith(RobolectricTestRunner.class)
public class CardBagJobTest extends ShopServerTest {

    /**
     * The signed-in main activity; openPage opens each page from its home tab.
     */
    private StubActivity main;

    @Before
    public void setUp() {
        main = signIn((BaseFragment) tab(startApp(server), "home_page"));
    }

    private StubActivity openPage(String name, Bundle bundle) {
        return open((BaseFragment) tab(main, "home_page"), name, bundle);
    }

    /** The tab page of type shown in a pager page, once it exists. */
    static <T extends Fragment> T tabPage(StubActivity activity, Class<T> type) {
        Fragment host = page(activity);
        waitFor(type.getSimpleName(), () -> {
            // Idling inside the poll lets pending fragment transactions run. The lookup after the
            // wait repeats the search only once a match is known to exist, so get() cannot fail.
            ShadowLooper.idleMainLooper();
            return host.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance);
        });
        return type.cast(host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The rows of the tab's list once it holds n. */
    @SuppressWarnings("unchecked")
    static List<CardPacketResultBean> rows(Fragment tab, int n) {
        WRecyclerView rv = tab.getView().findViewById(R.id.rv_main);
        // Unchecked cast of the inner list's adapter to a BaseQuickAdapter of
        // CardPacketResultBean.
        BaseQuickAdapter<CardPacketResultBean, ?> a = (BaseQuickAdapter<CardPacketResultBean, ?>) rv.mRecyclerView.getAdapter();
        // Waits for exactly n rows, so rows(tab, 2) also acts as a wait for a filter that goes
        // back to two rows.
        waitFor(n + " rows", () -> a.getData().size() == n);
        return a.getData();
    }

    private static String title(StubActivity bag, int tab) {
        SlidingTabLayout tabs = bag.findViewById(R.id.stl_card);
        // Returns an empty string while the tab does not exist, so title(bag, 0) can be polled
        // before the tabs are built.
        return tabs.getTabCount() > tab ? tabs.getTitleView(tab).getText().toString() : "";
    }

    @Test
    public void leavingTheCardBagBeforeItsCountsArriveKeepsTheAppRunning() {
        // Opens the card bag and leaves it at once, before its counts arrive; the test passes as
        // long as nothing throws.
        openAndLeaveAtOnce((BaseFragment) tab(main, "home_page"), "card_bag", null);
    }

    @Test
    public void theCardBagShowsCountsListsRecordsAndDetails() {
        StubActivity bag = openPage("card_bag", null);
        // Once the counts arrive, each tab title carries its count in parentheses: two coupons,
        // one red packet and one subsidy.
        waitFor("counts", () -> title(bag, 0).equals("优惠券(2)"));
        assertEquals("红包(1)", title(bag, 1));
        assertEquals("平台补贴(1)", title(bag, 2));
        assertEquals(2, rows(tabPage(bag, CardCouponFragment.class), 2).size());
        // The red packet tab's only row is coupon 503, the same one whose detail page is opened
        // later.
        assertEquals(Long.valueOf(503), rows(tabPage(bag, CardRedPacketFragment.class), 1).get(0).getCouponId());

        click(bag, R.id.tv_record);
        StubActivity record = next(bag, StubActivity.class);
        assertEquals("优惠券使用记录", ((TextView) record.findViewById(R.id.tv_record_title)).getText().toString());
        // The used and overdue tabs of the record page each hold one coupon, 505 and 506.
        assertEquals(Long.valueOf(505), rows(tabPage(record, CouponUsedFragment.class), 1).get(0).getCouponId());
        assertEquals(Long.valueOf(506), rows(tabPage(record, CouponOverdueFragment.class), 1).get(0).getCouponId());

        Bundle key = new Bundle();
        key.putLong(AppConstants.KEY, 502);
        StubActivity detail = openPage("card_coupon_detail_fragment", key);
        waitFor("the coupon", () -> ((TextView) detail.findViewById(R.id.tv_confirm)).getText().toString().equals("立即使用"));
        assertEquals("20", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_goods_coupon).getVisibility());
        assertEquals("·限购买有机牛奶时使用", ((TextView) detail.findViewById(R.id.tv_goods_client_limit)).getText().toString());

        // The key bundle is reused, with AppConstants.KEY overwritten to 503 so that the red
        // packet detail opens.
        key.putLong(AppConstants.KEY, 503);
        StubActivity packet = openPage("card_red_packet_detail_fragment", key);
        waitFor("the red packet", () -> ((TextView) packet.findViewById(R.id.tv_name)).getText().toString().equals("新人红包"));
    }

    @Test
    public void tagsFilterAndSortAndUseIsOnlyForTheCurrentShop() {
        StubActivity bag = openPage("card_bag", null);
        CardCouponFragment coupons = tabPage(bag, CardCouponFragment.class);
        rows(coupons, 2);
        TagFlowLayout tags = coupons.getView().findViewById(R.id.tag_flow_card);
        // Tag 1 filters the list down to coupon 502. Tag 2 shows both coupons again in an order
        // with 502 first, and tag 0 goes back to the order with 501 first.
        tags.getChildAt(1).performClick();
        assertEquals(Long.valueOf(502), rows(coupons, 1).get(0).getCouponId());
        tags.getChildAt(2).performClick();
        waitFor("sorted", () -> rows(coupons, 2).get(0).getCouponId() == 502);
        tags.getChildAt(0).performClick();
        waitFor("all", () -> rows(coupons, 2).get(0).getCouponId() == 501);

        WRecyclerView rv = coupons.getView().findViewById(R.id.rv_main);
        // The inner list must be laid out so that its first row exists to be clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        AppConstants.member.setShopId(2L); // the member is in another shop than the coupon's
        // Using a coupon from a shop other than the member's shows a toast, and no activity is
        // started.
        rv.mRecyclerView.getChildAt(0).findViewById(R.id.tv_by_use).performClick();
        assertEquals("此优惠券/红包不能在此门店使用", lastToast());
        assertNull(shadowOf(bag).getNextStartedActivity());
    }

    @Test
    public void aUsedCouponCannotBeUsedAndWithoutCountsTheTabsKeepTheirNames() {
        Bundle key = new Bundle();
        key.putLong(AppConstants.KEY, 505);
        StubActivity detail = openPage("card_coupon_detail_fragment", key);
        // Coupon 505 is used, so its confirm button shows that state and clicking it starts no
        // activity.
        waitFor("the coupon", () -> ((TextView) detail.findViewById(R.id.tv_confirm)).getText().toString().equals("已使用"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_shop_coupon).getVisibility());
        click(detail, R.id.tv_confirm);
        assertNull(shadowOf(detail).getNextStartedActivity());

        // With the session id changed the counts do not arrive, and the three tabs are shown under
        // their plain names without counts.
        AppConstants.member.setSessionId("gone");
        StubActivity bag = openPage("card_bag", null);
        waitFor("tabs", () -> ((SlidingTabLayout) bag.findViewById(R.id.stl_card)).getTabCount() == 3);
        assertEquals("优惠券", title(bag, 0));
        assertEquals("平台补贴", title(bag, 2));
    }

    /**
     * Wraps Robolectric's activity shadowOf, which the tests use to check that a click started no
     * activity.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity a) {
        return org.robolectric.Shadows.shadowOf(a);
    }
}
