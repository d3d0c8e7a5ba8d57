/*
 * Exercises the home page from the app's start: the shop shown with its icons and goods tabs, the
 * area activity's coupon, the new-member red packets, the level icon and shop popup, and changing
 * store by city or from a start position away from the entered store. Location permissions are
 * granted before each test. Some tests steer the location through the system properties
 * location.lat and location.lng, and clear them in finally blocks so later tests start without
 * them. HomeSortJobTest reuses clickRow.
 */
package com.valratia.user.ui.home;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The home page, its new-member coupons and the choice of the current store, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest extends ShopServerTest {

    @Before
    public void setUp() {
        // Granted before the app starts, so its location code runs with both permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    /** Taps the view id (the row itself for 0) of a list's row at position. */
    public static void clickRow(RecyclerView list, int position, int id) {
        // A holder is null until the row is bound and laid out, so this polls in 100 ms clock
        // steps until position has one. An id of 0 stands for the row itself.
        waitFor("row " + position, () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Idling runs the work the click posted before the caller checks its effect.
        ShadowLooper.idleMainLooper();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheNearestShopWithItsIconsAndGoodsTabs() {
        StubActivity main = startApp(server);
        HomePageFragment home = tab(main, "home_page");
        View v = home.getView();
        ViewPager pager = v.findViewById(R.id.vp_main);

        // Once the pager has an adapter, the other views are taken to be filled and are asserted
        // without further waiting.
        waitFor("goods tabs", () -> pager.getAdapter() != null);

        assertEquals("武林店", text(v, R.id.tv_store_name));
        assertEquals(3, ((RecyclerView) v.findViewById(R.id.rv_home_type)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_area_act).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("精选商品", pager.getAdapter().getPageTitle(0));
        assertEquals("粮油", pager.getAdapter().getPageTitle(1));

        // The first area-activity row opens a page whose coupon list must end with exactly one
        // entry.
        clickRow(v.findViewById(R.id.rv_area_act), 0, R.id.ll_area_act_item);
        StubActivity act = next(main, StubActivity.class);
        RecyclerView coupons = act.findViewById(R.id.rv_coupon);
        waitFor("the activity's coupon", () -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSignedInMemberReceivesTheNewMemberRedPacketsOnce() {
        HomePageFragment home = tab(signIn((com.valratia.core.app.BaseFragment) tab(startApp(server), "home_page")), "home_page");
        View badge = home.getView().findViewById(R.id.iv_new_member);
        waitFor("new-member entry", () -> badge.getVisibility() == View.VISIBLE);
        dismissDialogs();

        badge.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView coupons = dialog.findViewById(R.id.rv_coupon);
        // Two red packets are expected; the first one is taken twice below.
        waitFor("red packets", () -> coupons.getAdapter().getItemCount() == 2);
        clickRow(coupons, 0, 0);
        waitFor("received", () -> "领取成功".equals(lastToast()));
        // After the server's answer the row is bound again, and its button then shows the same
        // text as the success toast.
        waitFor("list again", () -> {
            RecyclerView.ViewHolder h = coupons.findViewHolderForAdapterPosition(0);
            return h != null && "领取成功".equals(text(h.itemView, R.id.tv_get_coupon));
        });

        // A second tap on the same red packet is refused by the server, which shows up as a
        // different toast.
        clickRow(coupons, 0, 0);
        waitFor("refused", () -> "您已领取过该优惠券".equals(lastToast()));
    }

    @Test
    public void aSignedInMemberSeesTheLevelIconAndTheShopPopupOnlyOnceAShop() {
        HomePageFragment home = tab(signIn((com.valratia.core.app.BaseFragment) tab(startApp(server), "home_page")), "home_page");
        View v = home.getView();
        waitFor("shop popup", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_pop) != null);
        waitFor("level icon", () -> v.findViewById(R.id.iv_vip_level).getVisibility() == View.VISIBLE);
        // getCreatedFromResId gives the resource the drawable was loaded from, which must be
        // ic_vip_high.
        assertEquals(R.mipmap.ic_vip_high, shadowOf(((android.widget.ImageView) v.findViewById(R.id.iv_vip_level)).getDrawable()).getCreatedFromResId());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // The count includes the popup just closed, so any new popup after the reload would raise
        // it.
        int shown = ShadowDialog.getShownDialogs().size();

        ViewPager pager = v.findViewById(R.id.vp_main);
        androidx.viewpager.widget.PagerAdapter before = pager.getAdapter();
        home.getTabHost().getTabWidget().getChildAt(0).performClick();
        // The reload is detected by the pager getting a new adapter instance after tab 0 is tapped
        // again.
        waitFor("reloaded", () -> pager.getAdapter() != before);
        // Runs the main looper for one second of real time in 100 ms virtual steps, giving a
        // delayed popup the chance to appear before the count is compared.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void choosingAnotherStoreOfAnotherCityReloadsTheHomePage() {
        StubActivity main = startApp(server);
        HomePageFragment home = tab(main, "home_page");
        StubActivity doors = openStoreList(main, home);
        RecyclerView shops = doors.findViewById(R.id.rv_shop_list);
        // The store list opens on the city of the current shop, read from the window's decor view.
        assertEquals("杭州市", text(doors.getWindow().getDecorView(), R.id.fragment_door_home_tv_loc));

        StubActivity city = pickCity(doors, "上海");
        // Picking a city finishes the city page and reloads the store list for it.
        assertTrue(city.isFinishing());
        waitFor("Shanghai's shops", () -> shops.getAdapter().getItemCount() == 1);
        assertEquals("上海市", text(doors.getWindow().getDecorView(), R.id.fragment_door_home_tv_loc));

        clickRow(shops, 0, R.id.cl_main);
        // Entering a shop finishes the store list; the home page then shows that shop, and its
        // goods tabs reload with one page.
        waitFor("entered", doors::isFinishing);
        assertEquals("外滩店", text(home.getView(), R.id.tv_store_name));
        ViewPager pager = home.getView().findViewById(R.id.vp_main);
        waitFor("its goods tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
    }

    /** Once the home page shows 武林店, opens the store list and waits for Hangzhou's two shops. */
    private static StubActivity openStoreList(StubActivity main, HomePageFragment home) {
        // Waiting for the first shop makes sure the list is opened from a loaded home page.
        waitFor("shop", () -> "武林店".equals(text(home.getView(), R.id.tv_store_name)));
        click(main, R.id.iv_location);
        StubActivity doors = next(main, StubActivity.class);
        RecyclerView shops = doors.findViewById(R.id.rv_shop_list);
        waitFor("Hangzhou's shops", () -> shops.getAdapter().getItemCount() == 2);
        return doors;
    }

    /** From the store list: opens the city page, finds the one city by name and picks it. */
    private static StubActivity pickCity(StubActivity doors, String name) {
        click(doors, R.id.fragment_door_home_tv_loc);
        StubActivity city = next(doors, StubActivity.class);
        type(city, R.id.et_search_name, name);
        RecyclerView found = city.findViewById(R.id.rv_search_result);
        // The search result fills after the typing, so this polls with the clock running until
        // there is exactly one city.
        waitFor("search result", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return found.getAdapter() != null && found.getAdapter().getItemCount() == 1;
        });
        clickRow(found, 0, 0);
        return city;
    }

    @Test
    public void aCityChosenWithoutALocationFixShowsNoMadeUpDistance() {
        StubActivity main = startApp(server);
        HomePageFragment home = tab(main, "home_page");
        StubActivity doors = openStoreList(main, home);
        RecyclerView shops = doors.findViewById(R.id.rv_shop_list);
        // The latitude is set to "none" before the city is picked, so the shops of that city load
        // without a location fix and their distance text must stay empty.
        System.setProperty("location.lat", "none");
        try {
            pickCity(doors, "上海");
            waitFor("Shanghai's shops", () -> shops.getAdapter().getItemCount() == 1);
            waitFor("its row", () -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return shops.findViewHolderForAdapterPosition(0) != null;
            });
            assertEquals("", text(shops.findViewHolderForAdapterPosition(0).itemView, R.id.tv_loc_content));
        } finally {
            System.clearProperty("location.lat");
        }
    }

    @Test
    public void startingFarFromTheEnteredStoreAsksForAStoreNearby() {
        StubActivity main = startApp(server);
        HomePageFragment home = tab(main, "home_page");
        waitFor("shop", () -> "武林店".equals(text(home.getView(), R.id.tv_store_name)));
        System.setProperty("location.lat", "31.2360");
        System.setProperty("location.lng", "121.4800");
        try {
            // A second start with a position away from the entered store keeps that store shown
            // but opens a picker dialog of nearby shops.
            StubActivity again = startApp(server);
            HomePageFragment home2 = tab(again, "home_page");
            waitFor("store picker", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rv_store) != null);
            assertEquals("武林店", text(home2.getView(), R.id.tv_store_name));
            RecyclerView shops = ShadowDialog.getLatestDialog().findViewById(R.id.rv_store);
            waitFor("nearby shops", () -> shops.getAdapter().getItemCount() == 1);
            // Choosing the one nearby shop replaces the entered store on the home page.
            clickRow(shops, 0, R.id.cl_main);
            waitFor("chosen", () -> "外滩店".equals(text(home2.getView(), R.id.tv_store_name)));
        } finally {
            System.clearProperty("location.lat");
            System.clearProperty("location.lng");
        }
    }

    private static void dismissDialogs() {
        // Every dialog shown so far is dismissed, including any shown at sign-in.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
    }
}
