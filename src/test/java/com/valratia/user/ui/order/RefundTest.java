/*
 * Tests that the refund steps refuse bad input while staying on the current page. On the order-row
 * path, confirming the goods dialog with nothing ticked and submitting without a reason each give
 * a toast and start no activity. On the order-detail return path, submitting without a reason
 * opens a hint and then the reason dialog, and an amount above the paid money is refused before a
 * valid amount goes through.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.dialog.CommonHintDialog;
import com.valratia.dialog.NewBaseDialog;
import com.valratia.user.dialog.ExchangeReasonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the refund steps refuse before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest extends ShopServerTest {

    @Test
    public void noGoodsChosenAndNoReasonGivenAreRefusedWithoutLeavingThePage() {
        StubActivity centre = OrderCentreJobTest.openOrderCentre(server, R.id.rl_all_order);
        Fragment all = ((OrderCenterFragment) page(centre)).getChildFragmentManager().findFragmentByTag("all");
        waitFor("orders", () -> OrderCentreJobTest.rows(all) == 5);
        RefundJobTest.laidOut(OrderCentreJobTest.list(all)).getChildAt(1).findViewById(R.id.tv_refund).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        RecyclerView goodsList = goods.findViewById(R.id.rv_refund_goods);
        waitFor("returnable goods", () -> goodsList.getAdapter().getItemCount() == 1);

        // With no goods ticked, confirm only shows a toast.
        goods.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择退换商品", lastToast());
        // Nothing was started, so the dialog and the centre are still in front.
        assertNull(shadowOf(centre).peekNextStartedActivity());

        goods.findViewById(R.id.cb_all).performClick();
        goods.findViewById(R.id.tv_confirm).performClick();
        StubActivity type = next(centre, StubActivity.class);
        // This kind of refund also leads to the apply page, whose submit is tried without a reason
        // next.
        click(type, R.id.ll_refund_exchange);
        waitFor("refund money", () -> shadowOf(type).peekNextStartedActivity() != null);
        StubActivity apply = next(type, StubActivity.class);
        click(apply, R.id.tv_commit_apply);
        assertEquals("请选择申请原因", lastToast());
        // Runs pending main-thread work first, so a navigation posted by the submit would be
        // visible before asserting that none happened.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(apply).peekNextStartedActivity());
    }

    /** Taps row of the list of the dialog shown last. */
    private static void chooseInDialog(int row) {
        // Rows are tapped through their `ll_main` view, as in `RefundJobTest`, after laying the
        // list out so the row exists.
        RefundJobTest.laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.rv_main)).getChildAt(row)
                .findViewById(R.id.ll_main).performClick();
    }

    @Test
    public void returningChosenGoodsAsksForAReasonFirstAndRefusesMoreThanTheGoodsMoney() {
        BaseFragment home = tab(signIn((BaseFragment) tab(startApp(server), "home_page")), "home_page");
        Bundle order = new Bundle();
        order.putString("orderId", "9003");
        StubActivity detail = open(home, "order_detail_common", order);
        // The batch exchange button shows only after the order detail loads.
        waitFor("detail", () -> detail.findViewById(R.id.tv_batch_exchange).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_batch_exchange);
        waitFor("refundable goods", () -> shadowOf(detail).peekNextStartedActivity() != null);
        StubActivity goods = next(detail, StubActivity.class);
        // Row 1 is the goods whose paid money is 6.50.
        RefundJobTest.laidOut(goods.findViewById(R.id.rv_main)).getChildAt(1).findViewById(R.id.iv_goods_select).performClick();
        click(goods, R.id.tv_confirm);
        StubActivity apply = next(goods, StubActivity.class);
        assertTrue(page(apply) instanceof ApplyExchangeNewFragment);
        // The refund amount is filled in with that goods' paid money.
        waitFor("refund money", () -> "6.50".equals(OrderDetailJobTest.text(apply, R.id.et_refund_money)));

        assertEquals("退货退款", OrderDetailJobTest.text(apply, R.id.tv_service_type));
        // Submitting before a reason is chosen opens a hint dialog, and confirming the hint opens
        // the reason dialog, so the order of these two checks matters.
        click(apply, R.id.tv_submit);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonHintDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExchangeReasonDialog);
        chooseInDialog(0);
        // 6.60 is above the 6.50 paid, so the submit is refused with a toast.
        type(apply, R.id.et_refund_money, "6.60");
        click(apply, R.id.tv_submit);
        assertEquals("退款金额不得超出实付款金额", lastToast());

        // Exactly the paid money is accepted, which shows the limit includes the amount itself.
        type(apply, R.id.et_refund_money, "6.50");
        click(apply, R.id.tv_submit);
        waitFor("applied", () -> ShadowDialog.getLatestDialog() instanceof NewBaseDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(apply.isFinishing());
    }
}
