/*
 * Checks the related-goods page for goods 101 of shop 1, opened from the detail page's fragment
 * after a search for the goods. It waits for one related goods in the WRecyclerView's inner list
 * and checks its price. It then taps its cart button and reads the toast text from the tv_toast
 * view inside the toast's custom view.
 */
package com.valratia.user.ui.goods;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The related goods of a goods (a page nothing opens yet), against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailListJobTest extends ShopServerTest {

    @Test
    public void relatedGoodsListTheShopsGoodsOfTheSameCategoryAndAddOneToTheCart() {
        StubActivity detail = searchAndOpen(signedInHome(server), "大米");
        Bundle b = new Bundle();
        b.putLong("goodsId", 101);
        b.putLong("shopId", 1);
        // The ids are passed as longs in the bundle given to open.
        StubActivity related = open((BaseFragment) page(detail), "goods_detail_list_fragment", b);
        WRecyclerView list = related.findViewById(R.id.rv_goods_list);
        // The count comes from the adapter's data list on the inner mRecyclerView.
        waitFor("related goods", () -> ((BaseQuickAdapter<?, ?>) list.mRecyclerView.getAdapter()).getData().size() == 1);
        // row is a GoodsTestSupport helper that gives the view at position 0.
        View first = row(list.mRecyclerView, 0);
        assertEquals("¥19.80", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());

        first.findViewById(R.id.iv_join_cart).performClick();
        // The toast has a custom layout, so the wait needs both a toast and its view before
        // tv_toast is read.
        waitFor("added", () -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("加入购物车成功", toast.getText().toString());
    }
}
