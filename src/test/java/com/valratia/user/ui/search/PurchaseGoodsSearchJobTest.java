/*
 * Opens the frequent-purchase list for shop 1 as a signed-in user and checks it lists two goods,
 * the first bought three times. It searches for milk to narrow the list to one, then adds that one
 * to the cart through the spec dialog.
 */
package com.valratia.user.ui.search;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frequent-purchase list (opened by the home page's inventory icon), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseGoodsSearchJobTest extends ShopServerTest {

    @Test
    public void listShowsWhatWasBoughtSearchesItAndBuysAgain() {
        StubActivity main = signedInHome(server);
        Bundle b = new Bundle();
        b.putLong("shopId", 1);
        StubActivity list = open((BaseFragment) tab(main, "home_page"), "purchase_goods_search", b);
        waitFor("frequent goods", () -> count(list, R.id.rv_goods_list) == 2);
        RecyclerView rows = list.findViewById(R.id.rv_goods_list);
        View first = row(rows, 0);
        assertEquals("已购买3次", ((TextView) first.findViewById(R.id.tv_buy_num)).getText().toString());

        type(list, R.id.et_search_name, "牛奶");
        click(list, R.id.tv_search);
        waitFor("searched", () -> count(list, R.id.rv_goods_list) == 1);

        // The row is fetched again because the search has replaced the list's contents, so the
        // view read before may no longer be at position 0.
        row(rows, 0).findViewById(R.id.tv_add_cart).performClick();
        inSpecDialog(R.id.tv_add_cart);
        waitFor("added", () -> "加入购物车成功！".equals(lastToast()));
    }
}
