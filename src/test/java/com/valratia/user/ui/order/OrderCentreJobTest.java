/*
 * Reaches the order centre by signing in, switching to the fifth bottom tab and tapping a
 * shortcut. It checks that the all-orders tab lists five orders and can cancel an unpaid one, and
 * that the wait-pay shortcut opens the unpaid tab. Its static helpers are also used by the
 * buy-again and order detail tests.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ShopServer;

/** The order centre from the "Mine" shortcuts, signed in, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderCentreJobTest extends ShopServerTest {

    /** Signs in and opens the order centre from the "Mine" tab's shortcut viewId. */
    static StubActivity openOrderCentre(ShopServer server, int viewId) {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        NavigationFragment nav = page(main);
        // Index 4 is the fifth tab. The looper is idled so that its page is shown before the
        // shortcut is clicked.
        nav.getTabWidget().getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        click(main, viewId);
        // The shortcut starts a new activity hosting the order centre, which is returned.
        return next(main, StubActivity.class);
    }

    static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.rv_main);
    }

    static int rows(Fragment tab) {
        RecyclerView rv = list(tab);
        // Gives -1 while the list has no adapter yet, so a wait on a row count can poll before the
        // first answer without a NullPointerException.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void allOrdersListTheMembersOrdersAndCancelAnUnpaidOne() {
        StubActivity centre = openOrderCentre(server, R.id.rl_all_order);
        Fragment all = ((OrderCenterFragment) page(centre)).getChildFragmentManager().findFragmentByTag("all");
        waitFor("orders", () -> rows(all) == 5);

        RecyclerView rv = list(all);
        // A tall 480 by 4000 layout, so that all five rows get views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        View unpaid = rv.getChildAt(0);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_cancel_order).getVisibility());
        unpaid.findViewById(R.id.tv_cancel_order).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_confirm).performClick();

        waitFor("cancel", () -> "取消订单成功".equals(lastToast()));
        // After the cancel, the list reloads with the same five orders, and the first one, now
        // closed, shows its delete button.
        waitFor("reload, the closed order deletable", () -> rv.getAdapter().getItemCount() == 5
                && rv.getChildAt(0).findViewById(R.id.tv_delete_order).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theWaitPayShortcutOpensTheUnpaidTab() {
        StubActivity centre = openOrderCentre(server, R.id.rl_wait_pay);
        Fragment unpay = ((OrderCenterFragment) page(centre)).getChildFragmentManager().findFragmentByTag("unpay");
        // The fragment tagged unpay must be the wait-pay fragment, and it lists one unpaid order.
        assertTrue(unpay instanceof OrderWaitPayFragment);
        waitFor("unpaid orders", () -> rows(unpay) == 1);
    }
}
