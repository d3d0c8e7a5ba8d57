/*
 * Opens the shop goods search in several ways. A caller's bundle can preset a brand, which the
 * page shows and locks, or a coupon. The user can pick a sort order, which reorders the three
 * goods. The user can also pick a category, which narrows both the goods and the brands on offer
 * until the sort panel's reset brings all three goods back.
 */
package com.valratia.user.ui.search;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop search's filters: those its callers preset (brand, coupon), and the sort and category the user picks. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsSearchFragmentTest extends ShopServerTest {

    /**
     * Reads the goods name shown in the row at the given position of the results list.
     */
    private static String name(StubActivity search, int position) {
        RecyclerView list = search.findViewById(R.id.rv_goods_list);
        return ((TextView) row(list, position).findViewById(R.id.tv_goods_name)).getText().toString();
    }

    @Test
    public void aBrandOrACouponFromTheCallerNarrowsTheResultsAndTheBrandCannotBeChanged() {
        BaseFragment home = tab(signedInHome(server), "home_page");
        Bundle brand = new Bundle();
        brand.putString("fromPage", "brand");
        brand.putString("brandId", "11");
        brand.putString("brandName", "稻香村");
        StubActivity byBrand = open(home, "shop_goods_search", brand);
        waitFor("brand's goods", () -> count(byBrand, R.id.rv_goods_list) == 2);
        assertEquals("稻香村", text(byBrand, R.id.tv_brand));
        // The brand filter's tab is disabled, so the caller's brand cannot be swapped for another.
        assertFalse(byBrand.findViewById(R.id.ll_brand).isEnabled());

        Bundle coupon = new Bundle();
        coupon.putString("fromPage", "coupon");
        // couponId goes in as a long, while brandId above goes in as a string.
        coupon.putLong("couponId", 501);
        StubActivity byCoupon = open(home, "shop_goods_search", coupon);
        waitFor("coupon's goods", () -> count(byCoupon, R.id.rv_goods_list) == 1);
        assertEquals("东北大米 5kg", name(byCoupon, 0));
    }

    @Test
    public void pickingPriceLowToHighOrdersTheResults() {
        StubActivity search = openSearch(signedInHome(server));
        click(search, R.id.tv_seatch);
        waitFor("all goods", () -> count(search, R.id.rv_goods_list) == 3);
        assertEquals("东北大米 5kg", name(search, 0));

        click(search, R.id.ll_rank);
        // This taps the third entry of the sort list; the label check below shows that it is price
        // low to high.
        row(search.findViewById(R.id.rv_rank_type), 2).findViewById(R.id.ll_main).performClick();
        waitFor("sorted", () -> "高筋面粉 2.5kg".equals(name(search, 0)));
        assertEquals("价格从低到高", text(search, R.id.tv_rank));
        // Milk moves to the last of the three positions, so it is the dearest.
        assertEquals("纯牛奶 250ml×12", name(search, 2));
    }

    @Test
    public void aCategoryTheUserPicksNarrowsTheResultsAndTheBrandsOfferedUntilReset() {
        StubActivity search = openSearch(signedInHome(server));
        click(search, R.id.tv_seatch);
        waitFor("all goods", () -> count(search, R.id.rv_goods_list) == 3);

        click(search, R.id.ll_sort);
        ViewGroup sortTab = search.findViewById(R.id.sort_tab);
        // The sort panel's first child holds the category list as its second child. The code
        // reaches it by position, so any change to that layout breaks this line.
        RecyclerView threes = (RecyclerView) ((ViewGroup) sortTab.getChildAt(0)).getChildAt(1);
        waitFor("categories", () -> threes.getAdapter().getItemCount() == 2);
        row(threes, 1).performClick();
        waitFor("category's goods", () -> count(search, R.id.rv_goods_list) == 1);
        assertEquals("高筋面粉 2.5kg", name(search, 0));
        assertEquals("面粉", text(search, R.id.tv_sort));

        click(search, R.id.ll_brand);
        RecyclerView brands = (RecyclerView) ((ViewGroup) search.findViewById(R.id.brand_tab)).getChildAt(0);
        // With the flour category picked, the brand list offers one brand.
        waitFor("category's brands", () -> brands.getAdapter().getItemCount() == 1);

        click(search, R.id.ll_sort);
        // The sort panel's second child resets the category, which brings back all three goods and
        // the plain label.
        sortTab.getChildAt(1).performClick();
        waitFor("all goods again", () -> count(search, R.id.rv_goods_list) == 3);
        assertEquals("分类", text(search, R.id.tv_sort));
    }
}
