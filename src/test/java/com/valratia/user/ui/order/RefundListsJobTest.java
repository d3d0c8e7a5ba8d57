/*
 * Tests the goods refund list, its search page and the two status lists. After signing in, the
 * list should show one refund and a search for a keyword should find one match. Of the status
 * lists, done should hold one refund and refunding none.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The newer refund family: the goods refund list, its search and the tabs by status. */
@RunWith(RobolectricTestRunner.class)
public class RefundListsJobTest extends ShopServerTest {

    /**
     * Returns -1 until an adapter is attached, so the wait cannot mistake a list that has not
     * loaded for an empty one.
     */
    private static int rows(StubActivity tab) {
        RecyclerView rv = ((WRecyclerView) tab.findViewById(R.id.rv_main)).mRecyclerView;
        return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void theRefundListItsSearchAndTheStatusTabsShowTheDoneRefund() {
        BaseFragment home = tab(signIn((BaseFragment) tab(startApp(server), "home_page")), "home_page");
        StubActivity list = open(home, "order_refund_list_fragment", null);
        RecyclerView rows = list.findViewById(R.id.rv_main);
        // One row: the only refunded goods the server starts with.
        waitFor("refund goods", () -> rows.getAdapter().getItemCount() == 1);

        click(list, R.id.iv_search);
        StubActivity search = next(list, StubActivity.class);
        EditText field = search.findViewById(R.id.et_search_name);
        field.setText("鸡蛋");
        // The search runs on the keyboard's search action, not on typing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rv_main);
        waitFor("search result", () -> found.getAdapter().getItemCount() == 1);

        StubActivity done = open(home, "refund_success_list_fragment", null);
        StubActivity refunding = open(home, "refunding_list_fragment", null);
        // Both pages load at the same time, so one wait covers both counts.
        waitFor("tabs", () -> rows(done) == 1 && rows(refunding) == 0);
    }
}
