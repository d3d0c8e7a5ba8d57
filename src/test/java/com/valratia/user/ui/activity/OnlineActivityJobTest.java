/*
 * Drives the online activity page end to end in Robolectric. Each test starts the app against the
 * ShopServerTest server and opens the page from the home tab through openActivity, then waits with
 * waitFor for asynchronous loads before it clicks rows and checks views. The static helpers form
 * the shared path: openActivity builds the page bundle, goods and count read adapter contents, and
 * laidOut forces layout so that RecyclerView children exist before getChildAt is used. The cart
 * and coupon tests sign in first, while the two-coupon and filter tests open the page without
 * signing in.
 */
package com.valratia.user.ui.activity;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.bean.SearchResultBean;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.view.BrandTabView;
import com.valratia.view.SortTabView;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The online activity page and its search, from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineActivityJobTest extends ShopServerTest {

    /**
     * Uses activity id 7, whose page the first, second and fourth tests expect to hold three goods
     * and one coupon; the two-coupon test passes 8 instead.
     */
    static StubActivity openActivity(StubActivity main) {
        return openActivity(main, 7);
    }

    /**
     * Fills the bundle the online_activity page is opened with: the given activity id, shop 1, a
     * colour string and the LISTDISPLAY style. The page is then opened from main's home_page tab
     * fragment, and the StubActivity hosting it is returned.
     */
    static StubActivity openActivity(StubActivity main, long activityId) {
        Bundle b = new Bundle();
        b.putLong("activityId", activityId);
        b.putLong("shopId", 1);
        b.putString("colorRes", "#FFF5E6");
        b.putString("actStyle", "LISTDISPLAY");
        return open((BaseFragment) tab(main, "home_page"), "online_activity", b);
    }

    /**
     * Returns 0 while the list has no adapter yet, so waitFor conditions can poll it before the
     * page binds data without a NullPointerException.
     */
    static int count(StubActivity act, int id) {
        RecyclerView rv = act.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    static List<SearchResultBean> goods(StubActivity act) {
        // The goods list is a WRecyclerView wrapper, so its data is read through the inner
        // mRecyclerView's adapter. The unchecked cast holds only while that adapter is a
        // BaseQuickAdapter of SearchResultBean.
        return ((BaseQuickAdapter<SearchResultBean, ?>) ((WRecyclerView) act.findViewById(R.id.rv_act_goods))
                .mRecyclerView.getAdapter()).getData();
    }

    /** Lays out a list so that its rows exist. */
    static RecyclerView laidOut(RecyclerView rv) {
        // Without this exact 1000 by 2000 measure and layout pass the RecyclerView would create no
        // child rows, and getChildAt(0) would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    @Test
    public void activityShowsGoodsTakesTheCouponSearchesAndAddsToTheCart() throws Exception {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity act = openActivity(main);
        // Both lists must be filled, three goods and one coupon, before any row is laid out; a
        // click made earlier would find no child.
        waitFor("goods and coupon", () -> goods(act).size() == 3 && count(act, R.id.rv_coupon) == 1);

        // Clicking the coupon card receives it, and the toast check that follows confirms the
        // server accepted it.
        laidOut(act.findViewById(R.id.rv_coupon)).getChildAt(0).findViewById(R.id.ll_coupon).performClick();
        waitFor("coupon", () -> "领取成功".equals(lastToast()));
        // The coupon row is laid out again inside the poll, so the receive label is read from the
        // row as rebound after the adapter refreshes.
        waitFor("received", () -> "已领取".equals(((TextView) laidOut(act.findViewById(R.id.rv_coupon))
                .getChildAt(0).findViewById(R.id.tv_receive)).getText().toString()));

        click(act, R.id.tv_search_name);
        // Tapping the search name starts a separate search activity, and next returns the activity
        // that act started.
        StubActivity search = next(act, StubActivity.class);
        EditText et = search.findViewById(R.id.et_search_name);
        et.setText("饼干");
        // Submitting with IME_ACTION_SEARCH closes the search page, and the activity page reloads
        // with the keyword. That narrows the three goods to one and puts the keyword into the
        // search name field.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search closed", () -> search.isFinishing());
        waitFor("found", () -> goods(act).size() == 1);
        assertEquals("饼干", ((TextView) act.findViewById(R.id.tv_search_name)).getText().toString());

        // The clickable goods rows sit in the WRecyclerView's inner mRecyclerView, so that inner
        // list is the one laid out and clicked.
        RecyclerView list = laidOut(((WRecyclerView) act.findViewById(R.id.rv_act_goods)).mRecyclerView);
        list.getChildAt(0).findViewById(R.id.iv_add_cart).performClick();
        waitFor("spec dialog", () -> ShadowDialog.getLatestDialog() instanceof NewSelectSpecDialog);
        // The first dialog is kept so the wait after the second click can tell a new dialog apart
        // from this one.
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tv_add_cart).performClick();
        waitFor("cart", () -> "加入购物车成功！".equals(lastToast()));
        // One successful add sets the cart badge to "1".
        assertEquals("1", ((TextView) act.findViewById(R.id.tv_cart_num)).getText().toString());

        Thread.sleep(600);
        list.getChildAt(0).findViewById(R.id.iv_add_cart).performClick();
        // The check against first makes the wait end only when a new dialog instance has opened,
        // not while the earlier one is still the latest.
        waitFor("spec dialog", () -> ShadowDialog.getLatestDialog() instanceof NewSelectSpecDialog
                && ShadowDialog.getLatestDialog() != first);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy_now).performClick();
        // Buy now starts the next activity directly; its intent's PAGE_NAME extra must name the
        // submit_order page.
        waitFor("order", () -> shadowOf(act).peekNextStartedActivity() != null);
        Intent order = shadowOf(act).getNextStartedActivity();
        assertEquals("submit_order", order.getStringExtra(StubActivity.PAGE_NAME));
    }

    @Test
    public void aCouponIsReceivedOnceAndAnEmptySearchShowsTheEmptyView() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity act = openActivity(main);
        waitFor("coupon", () -> goods(act).size() == 3 && count(act, R.id.rv_coupon) == 1);
        // The same coupon is clicked twice, and the expected toast changes between the two clicks,
        // so a coupon can be received only once.
        laidOut(act.findViewById(R.id.rv_coupon)).getChildAt(0).findViewById(R.id.ll_coupon).performClick();
        waitFor("received", () -> "领取成功".equals(lastToast()));

        laidOut(act.findViewById(R.id.rv_coupon)).getChildAt(0).findViewById(R.id.ll_coupon).performClick();
        waitFor("refused", () -> "您已领取过该优惠券".equals(lastToast()));

        Bundle none = new Bundle();
        none.putString("keyWord", "牛排");
        // onDataReset is called directly with a keyWord bundle that matches no goods, which skips
        // the search page; page(act) gives the OnlineActivityFragment that act hosts.
        OnlineActivityFragment page = page(act);
        page.onDataReset(none);
        waitFor("empty", () -> goods(act).isEmpty());
        // An empty result makes both the no-goods view and the clear-keyword icon visible.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_no_goods).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_clear).getVisibility());

        // Clearing the keyword reloads all three goods and hides the no-goods view again.
        click(act, R.id.iv_clear);
        waitFor("all goods", () -> goods(act).size() == 3);
        assertEquals(View.GONE, act.findViewById(R.id.ll_no_goods).getVisibility());
    }

    @Test
    public void twoCouponsShareTheRowAndBothGetTheShortBackground() {
        // Activity 8 has two coupons and is opened without signing in. Each coupon's description
        // background is checked through the shadow drawable's source resource id, which must be
        // the short mipmap.
        StubActivity act = openActivity(startApp(server), 8);
        waitFor("coupons", () -> count(act, R.id.rv_coupon) == 2);
        RecyclerView coupons = laidOut(act.findViewById(R.id.rv_coupon));
        for (int i = 0; i < 2; i++) {
            assertEquals(R.mipmap.ic_act_coupon_above_short, shadowOf(coupons.getChildAt(i)
                    .findViewById(R.id.ll_coupon_desc).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void brandAndCategoryFiltersNarrowTheGoodsAndACategoryRefreshesTheBrands() {
        StubActivity act = openActivity(startApp(server));
        // Three goods must be loaded first, so each later filter shows a clear drop from that
        // count.
        waitFor("goods", () -> goods(act).size() == 3);

        click(act, R.id.ll_brand);
        BrandTabView brands = act.findViewById(R.id.brand_tab);
        waitFor("brands", () -> brands.getVisibility() == View.VISIBLE
                && ((RecyclerView) brands.getChildAt(0)).getAdapter().getItemCount() == 2);
        // The first of the two brand rows is selected, and the second child of the panel's other
        // child is then clicked to apply the choice, which also hides the panel.
        laidOut((RecyclerView) brands.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) brands.getChildAt(1)).getChildAt(1).performClick();

        // The chosen brand leaves two of the three goods, and its name replaces the brand label.
        waitFor("one brand", () -> goods(act).size() == 2);
        assertEquals("果园", ((TextView) act.findViewById(R.id.tv_brand)).getText().toString());
        assertEquals(View.GONE, brands.getVisibility());

        // A category chosen after that asks for the brands of that category again.
        click(act, R.id.ll_sort);
        SortTabView levels = act.findViewById(R.id.sort_tab);
        waitFor("categories", () -> levels.getVisibility() == View.VISIBLE);
        // The category panel holds two lists, the first level at index 0 and the second level at
        // index 1. The second first-level row and then the first second-level row are chosen.
        ViewGroup panel = (ViewGroup) levels.getChildAt(0);
        laidOut((RecyclerView) panel.getChildAt(0)).getChildAt(1).performClick();
        laidOut((RecyclerView) panel.getChildAt(1)).getChildAt(0).performClick();
        // The brand filter stays in force alongside the category, so only one item remains.
        waitFor("biscuits of that brand", () -> goods(act).size() == 1);
        assertEquals("饼干", ((TextView) act.findViewById(R.id.tv_sort)).getText().toString());

        // Reopening the brand panel now lists a single brand, the one matching the chosen
        // category.
        click(act, R.id.ll_brand);
        waitFor("brands of biscuits", () -> brands.getVisibility() == View.VISIBLE
                && ((RecyclerView) brands.getChildAt(0)).getAdapter().getItemCount() == 1);
    }
}
