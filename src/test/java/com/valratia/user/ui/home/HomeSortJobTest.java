/*
 * Checks the two ways from the current shop's home page into a goods search: the category page and
 * the brand list. setUp grants location, starts the app, keeps its main activity in main and waits
 * for the home page's three icons. Each test navigates, then reads the page name and the argument
 * bundle of the last started activity through opened. searchListsTheMilk then follows that intent
 * and checks that the search shows exactly one goods row, the milk.
 */
package com.valratia.user.ui.home;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.count;
import static com.valratia.GoodsTestSupport.row;
import static com.valratia.user.ui.home.HomePageJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The platform's categories and brands of the current shop, each leading to a goods search. */
@RunWith(RobolectricTestRunner.class)
public class HomeSortJobTest extends ShopServerTest {

    /**
     * Set again by setUp before each test.
     */
    private StubActivity main;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        main = startApp(server);
        HomePageFragment home = tab(main, "home_page");
        RecyclerView icons = home.getView().findViewById(R.id.rv_home_type);
        waitFor("icons", () -> icons.getAdapter().getItemCount() == 3);
    }

    /** The arguments of the page that from opened last, which must be pageName (a page of the goods search). */
    private static Bundle opened(StubActivity from, String pageName) {
        // peekNextStartedActivity leaves the intent in place, so searchListsTheMilk can still
        // start it afterwards through next().
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(pageName, intent.getStringExtra(StubActivity.PAGE_NAME));
        return intent.getBundleExtra(StubActivity.PAGE_BUNDLE);
    }

    /** The goods search that from opened last lists only the milk, of the category and the brand chosen. */
    private static void searchListsTheMilk(StubActivity from) {
        StubActivity search = next(from, StubActivity.class);
        waitFor("goods found", () -> count(search, R.id.rv_goods_list) > 0);
        // Polling for more than zero and then asserting one makes sure the row count has settled
        // at exactly one.
        assertEquals(1, count(search, R.id.rv_goods_list));
        View row = row(search.findViewById(R.id.rv_goods_list), 0);
        assertEquals("纯牛奶 250ml×12", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
    }

    @Test
    public void aThirdLevelCategoryOpensTheGoodsSearchOfIt() {
        click(main, R.id.tv_classify);
        StubActivity sort = next(main, StubActivity.class);
        ListView left = sort.findViewById(R.id.lv_category);
        ListView right = sort.findViewById(R.id.lv_category_right);
        waitFor("categories", () -> left.getAdapter() != null && left.getAdapter().getCount() == 2);

        // Position 1 of the left list is the second first-level category; its id, 2, is asserted
        // in the search arguments below.
        left.performItemClick(null, 1, 1);
        // The right list's first row is built straight from the adapter, so it shows the data
        // selected by the click whether or not it is laid out.
        View twoLevel = right.getAdapter().getView(0, null, right);
        assertEquals("乳品", ((android.widget.TextView) twoLevel.findViewById(R.id.tv_name)).getText().toString());
        GridView threes = twoLevel.findViewById(R.id.gv_category);
        assertEquals(1, threes.getAdapter().getCount());
        // The grid's only cell is the third-level category whose id 201 and name go into the
        // search arguments.
        threes.performItemClick(null, 0, 0);

        Bundle args = opened(sort, "shop_goods_search");
        assertEquals(2L, args.getLong("oneLevelId"));
        assertEquals(201L, args.getLong("threeLevelId"));
        assertEquals("牛奶", args.getString("sortName"));
        searchListsTheMilk(sort);
    }

    @Test
    public void aBrandOfTheShopOpensTheGoodsSearchOfIt() {
        RecyclerView icons = ((HomePageFragment) tab(main, "home_page")).getView().findViewById(R.id.rv_home_type);
        // Icon 1 of the home page's three opens the brand list of the shop.
        clickRow(icons, 1, R.id.ll_item);
        StubActivity brands = next(main, StubActivity.class);
        RecyclerView list = brands.findViewById(R.id.rv_brand);
        waitFor("brands", () -> list.getAdapter().getItemCount() == 3);

        clickRow(list, 1, 0);

        Bundle args = opened(brands, "shop_goods_search");
        // brandId arrives as the string "12", while the category ids are longs; reading it with
        // getLong would not give 12.
        assertEquals("12", args.getString("brandId"));
        assertEquals("草原牧场", args.getString("brandName"));
        searchListsTheMilk(brands);
    }
}
