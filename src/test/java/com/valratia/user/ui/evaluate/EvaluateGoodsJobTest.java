/*
 * Checks a goods' review page and its rating filter. The test searches for and opens a goods
 * detail as a signed-in member, then opens eval_goods for goodsId 101 of shopId 1. It reads the
 * EvaluateGoodsAdapter through the WRecyclerView's inner mRecyclerView. It waits for three reviews
 * and the all-count label. It then checks the with-picture and bad-review counts, taps the bad
 * filter, and expects one review with star level 1.
 */
package com.valratia.user.ui.evaluate;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.adapters.EvaluateGoodsAdapter;
import com.valratia.GoodsTestSupport;
import com.valratia.view.wrecycleview.WRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A goods' reviews and their filters, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateGoodsJobTest extends ShopServerTest {

    @Test
    public void reviewsShowTheirCountsAndFilterByRating() {
        StubActivity detail = GoodsTestSupport.searchAndOpen(GoodsTestSupport.signedInHome(server), "大米");
        // Both ids are put as longs; getLong on an int entry would return 0.
        Bundle b = new Bundle();
        b.putLong("goodsId", 101);
        b.putLong("shopId", 1);
        StubActivity reviews = open((BaseFragment) page(detail), "eval_goods", b);
        // The adapter sits on WRecyclerView's mRecyclerView field, not on the WRecyclerView
        // itself.
        EvaluateGoodsAdapter adapter = (EvaluateGoodsAdapter) ((WRecyclerView) reviews.findViewById(R.id.rv_main))
                .mRecyclerView.getAdapter();
        // Both the data size and the tv_all label must show three before the per-filter labels are
        // read.
        waitFor("reviews", () -> adapter.getData().size() == 3
                && "全部（3）".equals(((TextView) reviews.findViewById(R.id.tv_all)).getText().toString()));

        assertEquals("有图（1）", ((TextView) reviews.findViewById(R.id.tv_has_pic)).getText().toString());
        assertEquals("差评（1）", ((TextView) reviews.findViewById(R.id.tv_bad)).getText().toString());

        click(reviews, R.id.tv_bad);
        // Tapping tv_bad reloads the adapter with only the bad reviews, so its size drops from 3
        // to 1.
        waitFor("bad reviews", () -> adapter.getData().size() == 1);
        assertEquals(Integer.valueOf(1), adapter.getData().get(0).getGoodsStarLevel());
    }
}
