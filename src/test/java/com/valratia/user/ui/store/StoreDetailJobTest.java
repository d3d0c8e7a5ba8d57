/*
 * Checks the store pages, with location permissions granted and the home page already showing the
 * store, both done in setUp. Each test opens one page, by a tap or by route name with a bundle.
 * Tests wait with waitAWhile, which moves the main looper's clock forward between polls, so
 * requests a page sends after a delay get answered. goodsNames reads names from whichever of two
 * bean types a list holds. lowThenHighPriceFirst serves two pages that share the same sort
 * controls, and the cart test signs in first.
 */
package com.valratia.user.ui.store;

import static com.valratia.AppTestSupport.*;
import static com.valratia.user.ui.home.HomePageJobTest.clickRow;
import static com.valratia.user.ui.home.HomePageJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.bean.HomeSortTwoBean;
import com.valratia.user.bean.ShopGoodsSearchBean;
import com.valratia.user.db.orm.GoodsSearchNewBean;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The current store: its detail, delivery-fee rules, contact page, its categories and goods lists, the goods grid
 * of a category, and a search inside it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailJobTest extends ShopServerTest {

    private StubActivity main;
    private BaseFragment home;

    @Before
    public void setUp() {
        // These are granted before startApp, so they already hold when the first page starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        main = startApp(server);
        home = tab(main, "home_page");
        // Every test starts only after the home page shows this store's name.
        waitFor("shop", () -> "武林店".equals(text(home.getView(), R.id.tv_store_name)));
    }

    @After
    public void tearDown() {
        // Lets the pages' pending layout passes run while this test's application is still there.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Like waitFor, with the clock going on, for pages that ask after a delay. */
    private static void waitAWhile(String what, BooleanSupplier done) {
        waitFor(what, () -> {
            // Each poll moves the clock 100 ms, so a request posted with a delay comes due after
            // enough polls.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    @Test
    public void theStoreNameOpensItsDetailWithDistanceAndRecommendedGoods() {
        click(main, R.id.tv_store_name);
        // Tapping the store name starts the detail page, which next takes as the started activity.
        StubActivity detail = next(main, StubActivity.class);
        View v = detail.getWindow().getDecorView();
        RecyclerView goods = detail.findViewById(R.id.rv_recommend);

        // Waits on both the goods list and the name, so the checks below don't run before either
        // has arrived.
        waitAWhile("recommended goods and name",
                () -> goods.getAdapter().getItemCount() == 2 && "武林店".equals(text(v, R.id.tv_store_name)));

        assertEquals("武林店", text(v, R.id.tv_store_name));
        assertTrue(text(v, R.id.tv_address).contains("环城北路1号"));
        assertTrue(text(v, R.id.tv_distance).endsWith("0.9km"));
        assertTrue(text(v, R.id.tv_open_time).contains("08:00-22:00"));
    }

    @Test
    public void aShopNoLongerListedSaysSoAndClosesItsDetail() {
        Bundle b = new Bundle();
        // A shop id the server does not list; the page is expected to show a toast and finish.
        b.putLong("shopId", 99);
        b.putString("latitude", "30.2741");
        b.putString("longitude", "120.1551");
        StubActivity detail = open(home, "door_detail", b);

        // isFinishing turns true once the page calls finish, and that is how its closing is seen
        // here.
        waitAWhile("closed", detail::isFinishing);

        assertEquals("店铺已下架", lastToast());
    }

    @Test
    public void theDeliveryFeePageShowsTheShopsRules() {
        Bundle b = new Bundle();
        b.putLong("shopId", 1);
        b.putLong("addressId", 1);
        b.putString("latitude", "30.2741");
        b.putString("longitude", "120.1551");
        b.putString("shopLatitude", "30.2745");
        b.putString("shopLongitude", "120.1640");
        StubActivity fees = open(home, "delivery_fee_explain", b);
        View v = fees.getWindow().getDecorView();

        // The single-order text comes from the server's rules, so a 29 in it shows the rules have
        // arrived.
        waitAWhile("rules", () -> text(v, R.id.tv_single_order).contains("29"));

        assertTrue(text(v, R.id.tv_normal_member_explain).contains("5"));
        assertEquals("3.超级会员：免配送费", text(v, R.id.tv_super_member_explain));
    }

    @Test
    public void theContactPageShowsTheCurrentShopsPhone() {
        // With no bundle, the page works out the current shop itself, the same one the home page
        // showed.
        StubActivity contact = open(home, "contact_us", null);

        waitAWhile("phone", () -> text(contact.getWindow().getDecorView(), R.id.tv_store_phone).length() > 0);

        assertEquals("武林店 0571-88880001", text(contact.getWindow().getDecorView(), R.id.tv_store_phone));
    }

    @Test
    public void aSearchInsideTheStoreListsItsMatchingGoods() {
        Bundle b = new Bundle();
        b.putLong("shopId", 1);
        b.putBoolean("isSearch", true);
        StubActivity search = open(home, "door_goods_search", b);
        RecyclerView goods = ((com.valratia.view.wrecycleview.WRecyclerView) search.findViewById(R.id.rv_main)).mRecyclerView;

        type(search, R.id.et_search_name, "大米");
        ((android.widget.EditText) search.findViewById(R.id.et_search_name)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // A view holder at position 0 exists only after the list has both its data and a layout
        // pass.
        waitAWhile("goods", () -> goods.findViewHolderForAdapterPosition(0) != null);
        // getData is the adapter's list of items, so its size counts every result, not just the
        // rows on screen.
        assertEquals(1, ((com.valratia.view.wrecycleview.adpater.BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size());
        assertEquals("东北大米 5kg", text(goods.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
    }

    @Test
    public void aCategoryOfTheStoresCategoryPageListsItsGoodsOnly() {
        Bundle b = new Bundle();
        b.putBoolean("isFormHome", false);
        b.putLong("shopId", 1);
        StubActivity sort = open(home, "store_classification_fragment", b);
        ListView left = sort.findViewById(R.id.lv_category);
        ListView right = sort.findViewById(R.id.lv_category_right);
        // The first category's second level too: its answer coming after the tapped one's would replace it.
        waitAWhile("categories", () -> left.getAdapter() != null && left.getAdapter().getCount() == 2
                && right.getAdapter().getCount() == 1);

        // Taps the second top-level category; nothing in the click path here needs a row view, so
        // null is passed for it.
        left.performItemClick(null, 1, 1);
        // Waits for the right list to switch to the tapped category's single second level. The
        // check is by name, so the first category's entry, also one row, does not count.
        waitAWhile("second level", () -> right.getAdapter().getCount() == 1
                && "乳品".equals(((HomeSortTwoBean) right.getAdapter().getItem(0)).getTwoName()));
        // getView with no view to reuse builds a fresh row for the first second-level entry. Its
        // grid of third-level categories is tapped directly, which starts the goods list.
        GridView threes = right.getAdapter().getView(0, null, right).findViewById(R.id.gv_category);
        threes.performItemClick(null, 0, 0);
        StubActivity list = next(sort, StubActivity.class);
        RecyclerView goods = ((WRecyclerView) list.findViewById(R.id.rv_goods)).mRecyclerView;

        waitAWhile("goods", () -> goods.findViewHolderForAdapterPosition(0) != null);

        assertEquals(1, ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size());
        assertEquals("纯牛奶 250ml×12", text(goods.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
    }

    /** The names of the goods a store's goods list shows, once it shows count of them. */
    private static List<String> goodsNames(RecyclerView goods, int count) {
        // Waits until the adapter holds exactly count items, then reads each item's name. An item
        // of neither bean type would throw a ClassCastException in the cast below.
        waitAWhile(count + " goods", () -> ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size() == count);
        List<String> names = new ArrayList<>();
        for (Object g : ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData()) {
            names.add(g instanceof GoodsSearchNewBean ? ((GoodsSearchNewBean) g).getTitle() : ((ShopGoodsSearchBean) g).getGoodsName());
        }
        return names;
    }

    private StubActivity storeGoodsList() {
        Bundle b = new Bundle();
        b.putLong("shopId", 1);
        return open(home, "store_goods_list_fragment", b);
    }

    @Test
    public void theStoresGoodsListNarrowsByCategoryAndByTheBrandsOfIt() {
        StubActivity page = storeGoodsList();
        RecyclerView categories = page.findViewById(R.id.rv_category);
        RecyclerView brands = page.findViewById(R.id.rv_brand);
        RecyclerView goods = ((WRecyclerView) page.findViewById(R.id.rv_goods)).mRecyclerView;
        // Shop 1's goods list starts with both goods, rice first.
        assertEquals(Arrays.asList("东北大米 5kg", "纯牛奶 250ml×12"), goodsNames(goods, 2));

        click(page, R.id.ll_goods_brand);
        // Three brands are offered before any category is picked.
        waitAWhile("brands", () -> brands.getAdapter().getItemCount() == 3);
        // Picks the third brand, which narrows the list to milk.
        clickRow(brands, 2, 0);
        assertEquals("草原牧场", text(page.getWindow().getDecorView(), R.id.tv_brand_name));
        assertEquals(Arrays.asList("纯牛奶 250ml×12"), goodsNames(goods, 1));

        clickRow(categories, 1, 0);
        assertEquals("粮油", text(page.getWindow().getDecorView(), R.id.tv_category_name));
        // goodsNames waits inside this poll, so each poll may itself wait for the list to hold one
        // item.
        waitAWhile("rice", () -> goodsNames(goods, 1).equals(Arrays.asList("东北大米 5kg")));
        click(page, R.id.ll_goods_brand);
        // The picked category offers two brands, one fewer than with no category.
        waitAWhile("brands of the category", () -> brands.getAdapter().getItemCount() == 2);
    }

    /** On a page listing the store's rice and milk (milk the cheaper), low then high price first reorder them. */
    private static void lowThenHighPriceFirst(StubActivity page) {
        RecyclerView goods = ((WRecyclerView) page.findViewById(R.id.rv_goods)).mRecyclerView;
        // Called only for its wait, so the sorting starts from a filled list of two.
        goodsNames(goods, 2);

        click(page, R.id.ll_goods_sort);
        click(page, R.id.ll_price_low);
        waitAWhile("cheapest first", () -> goodsNames(goods, 2).get(0).equals("纯牛奶 250ml×12"));

        // Opens the sort menu again before the second choice.
        click(page, R.id.ll_goods_sort);
        click(page, R.id.ll_price_high);
        waitAWhile("dearest first", () -> goodsNames(goods, 2).get(0).equals("东北大米 5kg"));
    }

    @Test
    public void lowOrHighPriceFirstOrdersTheStoresGoods() {
        lowThenHighPriceFirst(storeGoodsList());
    }

    @Test
    public void aGoodsOfTheStoresGoodsListGoesToTheCart() {
        // Signs in, then takes the home tab again from the page signIn returns, so storeGoodsList
        // opens from the signed-in home page.
        home = tab(signIn(home), "home_page");
        StubActivity page = storeGoodsList();
        RecyclerView goods = ((WRecyclerView) page.findViewById(R.id.rv_goods)).mRecyclerView;
        goodsNames(goods, 2);

        // Position 1 is milk, going by the rice-then-milk order the list starts with.
        clickRow(goods, 1, R.id.iv_join_cart);

        // The one cart: the sample cart's two lines and this one, which the cart page lists.
        waitAWhile("cart count", () -> "3".equals(text(page.getWindow().getDecorView(), R.id.tv_cart_count)));
        click(page, R.id.fl_cart);
        RecyclerView lines = next(page, StubActivity.class).findViewById(R.id.rv_cart_goods);
        waitAWhile("the goods in the cart", () -> {
            // The new line sits at position 2. Scrolling to it first gives it a view, since
            // findViewHolderForAdapterPosition gives null for a position without one.
            lines.scrollToPosition(2);
            RecyclerView.ViewHolder h = lines.findViewHolderForAdapterPosition(2);
            return h != null && "纯牛奶 250ml×12".equals(text(h.itemView, R.id.tv_goods_name));
        });
    }

    @Test
    public void lowOrHighPriceFirstOrdersTheCategoryPagesGoods() {
        Bundle b = new Bundle();
        b.putLong("shopId", 1);
        // The category search page has the same sort controls and the same two goods, so the
        // helper serves it too.
        lowThenHighPriceFirst(open(home, "store_classification_search", b));
    }

    @Test
    public void theCategoryGridListsTheNearestShopsGoodsOfIt() {
        Bundle b = new Bundle();
        // oneLevelId goes in as an int; the grid's one goods, milk, shows it is narrowed to that
        // category.
        b.putInt("oneLevelId", 2);
        StubActivity grid = open(home, "home_goods_common_fragment", b);
        RecyclerView goods = ((WRecyclerView) grid.findViewById(R.id.rv_main)).mRecyclerView;

        waitAWhile("goods", () -> goods.findViewHolderForAdapterPosition(0) != null);

        assertEquals(1, ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size());
        assertEquals("纯牛奶 250ml×12", text(goods.findViewHolderForAdapterPosition(0).itemView, R.id.tv_goods_name));
    }
}
