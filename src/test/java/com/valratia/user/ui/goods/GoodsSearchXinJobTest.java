/*
 * Opens the goods_search page with an int category or brand id and isSearch false. It then checks
 * the goods listed in the WRecyclerView's inner mRecyclerView. The category test waits for two
 * goods, checks the second one's price and adds it to the cart, reading the custom toast view. The
 * brand test waits for one goods and checks its name. setUp grants the location permissions before
 * each test.
 */
package com.valratia.user.ui.goods;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Goods of a category or a brand (where the home banners jump), against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchXinJobTest extends ShopServerTest {

    /**
     * Location permissions are granted before each test, ahead of the goods search page opening.
     */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Puts id under key as an int, not a long, with isSearch false, and opens goods_search from
     * the home tab.
     */
    private static StubActivity openGoodsSearch(StubActivity main, String key, int id) {
        Bundle b = new Bundle();
        b.putInt(key, id);
        b.putBoolean("isSearch", false);
        return open((BaseFragment) tab(main, "home_page"), "goods_search", b);
    }

    @Test
    public void categoryListsItsGoodsAndOneGoesToTheCart() {
        // Category id 2 under oneLevelId.
        StubActivity goods = openGoodsSearch(signedInHome(server), "oneLevelId", 2);
        RecyclerView list = ((WRecyclerView) goods.findViewById(R.id.rv_goods_list)).mRecyclerView;
        // The category has two goods; row 1, the second, is checked and added.
        waitFor("goods of the category", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertEquals("¥24.00", ((TextView) row(list, 1).findViewById(R.id.tv_price)).getText().toString());

        row(list, 1).findViewById(R.id.iv_join_cart).performClick();
        // The toast uses a custom view, so the wait needs its view before tv_toast is read.
        waitFor("added", () -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("加入购物车成功", toast.getText().toString());
    }

    @Test
    public void brandListsOnlyItsGoods() {
        // Brand id 12 under brand_id; only one goods comes back, and its name is checked.
        StubActivity goods = openGoodsSearch(signedInHome(server), "brand_id", 12);
        RecyclerView list = ((WRecyclerView) goods.findViewById(R.id.rv_goods_list)).mRecyclerView;
        waitFor("goods of the brand", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        TextView name = row(list, 0).findViewById(R.id.tv_name);
        assertEquals("纯牛奶 250ml×12", name.getText().toString());
    }
}
