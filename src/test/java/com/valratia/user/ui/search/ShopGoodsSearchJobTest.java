/*
 * Searches the current shop's goods as a signed-in user. It checks the three hot words, then the
 * one suggestion for milk after the typing pause. It checks the one result and adds it to the
 * cart. Clearing the box then shows the word in the history, and clearing the history hides it.
 */
package com.valratia.user.ui.search;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Searching the current shop's goods, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsSearchJobTest extends ShopServerTest {

    /** Types into the search box and lets the typing pause pass. */
    static void typePaused(StubActivity a, String text) {
        type(a, R.id.et_search_name, text);
        // Moves the main looper's clock 600 ms on and runs whatever came due, so work the page
        // posts with a delay after typing runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void searchShowsHotWordsSuggestsAddsToTheCartAndRemembersTheWord() {
        StubActivity search = openSearch(signedInHome(server));
        waitFor("hot words", () -> count(search, R.id.rv_hot_search) == 3);

        typePaused(search, "牛奶");
        waitFor("suggestions", () -> count(search, R.id.rv_link_search) == 1);

        click(search, R.id.tv_seatch);
        waitFor("results", () -> count(search, R.id.rv_goods_list) == 1);
        RecyclerView list = search.findViewById(R.id.rv_goods_list);
        row(list, 0).findViewById(R.id.tv_add_cart).performClick();
        inSpecDialog(R.id.tv_add_cart);
        waitFor("added", () -> "加入购物车成功！".equals(lastToast()));

        // An empty box brings back the start view, where the word searched earlier now sits in the
        // history.
        typePaused(search, "");
        waitFor("history", () -> count(search, R.id.rv_history_search) == 1
                && search.findViewById(R.id.ll_history_search).getVisibility() == View.VISIBLE);
        click(search, R.id.tv_clear_history);
        waitFor("cleared", () -> search.findViewById(R.id.ll_history_search).getVisibility() == View.GONE);
        assertEquals(0, count(search, R.id.rv_history_search));
    }
}
