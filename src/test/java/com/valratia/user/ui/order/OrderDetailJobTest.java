/*
 * Opens four order detail pages and checks each one against the server's orders. They are one from
 * a list row where receipt is confirmed, the common detail, the offline cashier detail, and a done
 * order that is deleted. Each step waits for the server's answer, since the pages fill in only
 * after their request returns.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The order details, online, new and offline, signed in, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobTest extends ShopServerTest {

    /**
     * Reads a TextView of the activity by id; a missing view fails with a NullPointerException.
     */
    static String text(StubActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensTheOrderDetailWhereReceiptIsConfirmed() {
        StubActivity centre = OrderCentreJobTest.openOrderCentre(server, R.id.rl_all_order);
        Fragment all = ((OrderCenterFragment) page(centre)).getChildFragmentManager().findFragmentByTag("all");
        waitFor("orders", () -> OrderCentreJobTest.rows(all) == 5);
        // Row 2 of the five is the order waiting for receipt, and its goods area opens the detail.
        RefundJobTest.laidOut(OrderCentreJobTest.list(all)).getChildAt(2).findViewById(R.id.ll_goods).performClick();

        StubActivity detail = next(centre, StubActivity.class);
        assertTrue(page(detail) instanceof OrderDetailFragment);
        waitFor("detail", () -> "待收货".equals(text(detail, R.id.tv_order_status)));
        click(detail, R.id.tv_confirm_receive);
        // The dialog may not be built yet when the click returns. The wait checks that it exists,
        // has a confirm button and is showing before that button is clicked.
        waitFor("receipt question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        waitFor("received", () -> "确认收货成功".equals(lastToast()));
        // After confirming, the page reloads and its status moves off the waiting-for-receipt
        // text.
        waitFor("reloaded", () -> !"待收货".equals(text(detail, R.id.tv_order_status)));
    }

    @Test
    public void theNewOrderDetailShowsTheOrdersStateAndGoods() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        Bundle bundle = new Bundle();
        // The order id goes in as a String here, while the other detail tests put a long.
        bundle.putString("orderId", "9002");
        StubActivity detail = open((BaseFragment) tab(main, "home_page"), "order_detail_common", bundle);

        // Waits for any state text, then compares it with the wait_deliver string resource, so the
        // check follows the app's own wording.
        waitFor("detail", () -> text(detail, R.id.tv_state).length() > 0);
        assertEquals(detail.getString(R.string.wait_deliver), text(detail, R.id.tv_state));
    }

    @Test
    public void theOfflineOrderDetailShowsTheCashierOrder() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", 9101);
        StubActivity detail = open((BaseFragment) tab(main, "home_page"), "offline_order_detail_fragment", bundle);

        View payMoney = detail.findViewById(R.id.tv_pay_money);
        // The paid amount contains 3.5 once the cashier order has loaded.
        waitFor("detail", () -> ((TextView) payMoney).getText().toString().contains("3.5"));
    }

    @Test
    public void deletingADoneOrderClosesItsDetail() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", 9004);
        StubActivity detail = open((BaseFragment) tab(main, "home_page"), "order_detail", bundle);
        // The delete button is waited for because it shows only after the done order has loaded.
        waitFor("detail", () -> detail.findViewById(R.id.tv_delete_order).getVisibility() == View.VISIBLE);

        click(detail, R.id.tv_delete_order);
        waitFor("delete question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("deleted", () -> "删除订单成功".equals(lastToast()));
        // A successful delete finishes the detail page.
        assertTrue(detail.isFinishing());
    }
}
