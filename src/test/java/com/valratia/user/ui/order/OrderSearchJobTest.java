/*
 * Tests searching orders from the order centre on two of its tabs. The `search` helper taps the
 * search icon, checks that the next activity hosts `OrderSearchFragment`, types a keyword and
 * fires the keyboard's search action. The test waits for exactly one hit, switches the centre to
 * another tab, then searches again from the same centre for one hit there.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Searching orders from the order centre, online and offline, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchJobTest extends ShopServerTest {

    /**
     * Returns the result list without waiting, so callers poll its adapter until the server reply
     * has filled it.
     */
    static RecyclerView search(StubActivity centre, String keyword) {
        click(centre, R.id.iv_search);
        StubActivity search = next(centre, StubActivity.class);
        assertTrue(page(search) instanceof OrderSearchFragment);
        EditText field = search.findViewById(R.id.et_search_name);
        field.setText(keyword);
        // Setting the text alone sends no query: the search runs on the editor's search action, as
        // the soft keyboard's search key would send it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search.findViewById(R.id.rv_main);
    }

    @Test
    public void onlineAndOfflineSearchesFindTheOrdersOfTheirKind() {
        StubActivity centre = OrderCentreJobTest.openOrderCentre(server, R.id.rl_all_order);

        RecyclerView online = search(centre, "牛奶");
        // Exactly one row means the keyword matched only the one order of this kind among the
        // server's orders.
        waitFor("online result", () -> online.getAdapter().getItemCount() == 1);

        ((LinearLayout) centre.findViewById(R.id.ll_tabs)).getChildAt(5).performClick();
        // Runs the main looper's pending work so the tab switch has taken effect before the second
        // search page is opened from the centre.
        ShadowLooper.idleMainLooper();
        RecyclerView offline = search(centre, "面包");
        waitFor("offline result", () -> offline.getAdapter().getItemCount() == 1);
    }
}
