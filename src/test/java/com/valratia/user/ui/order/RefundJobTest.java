/*
 * Tests refund applications that start from an order row or an order detail, and the refund lists
 * they end in. Every path follows the same order: choose the goods, choose the refund kind, choose
 * a reason (and in one case attach a photo), submit, then check the refund list or refund detail.
 * `laidOut` gives a list a fixed size so its rows exist as child views that can be tapped. Rows
 * are picked by position, which ties each test to the order and refund data the server starts
 * with.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.answer;
import static com.valratia.MineSupport.clickInDialog;
import static com.valratia.MineSupport.grantStorageAndCamera;
import static com.valratia.MineSupport.picture;
import static com.valratia.MineSupport.reply;
import static com.valratia.MineSupport.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.bean.OrderRefundGoodsBean;
import com.valratia.user.dialog.RefundRemindDialog;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Applying for a refund from an order row, and the refund list, signed in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RefundJobTest extends ShopServerTest {

    /**
     * Without an explicit measure and layout at a fixed size, a RecyclerView in these tests has no
     * child views and `getChildAt` returns null. The 4000-pixel height leaves room for every row
     * the tests use.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    @Test
    public void refundOnlyForAnUndeliveredOrderEndsInTheRefundList() {
        StubActivity centre = OrderCentreJobTest.openOrderCentre(server, R.id.rl_all_order);
        // The order centre keeps its "all" list as a child fragment under that tag.
        Fragment all = ((OrderCenterFragment) page(centre)).getChildFragmentManager().findFragmentByTag("all");
        // The five orders have to load before row positions mean anything.
        waitFor("orders", () -> OrderCentreJobTest.rows(all) == 5);
        // Row 1 is the order this test expects to hold one returnable goods line.
        laidOut(OrderCentreJobTest.list(all)).getChildAt(1).findViewById(R.id.tv_refund).performClick();

        Dialog goods = ShadowDialog.getLatestDialog();
        RecyclerView goodsList = goods.findViewById(R.id.rv_refund_goods);
        waitFor("returnable goods", () -> goodsList.getAdapter().getItemCount() == 1);
        // Select-all ticks every returnable line before confirming. Confirming with nothing ticked
        // is refused, as `RefundTest` checks.
        goods.findViewById(R.id.cb_all).performClick();
        goods.findViewById(R.id.tv_confirm).performClick();
        // The refund kind page starts from the centre's activity, since the goods dialog belongs
        // to it.
        StubActivity type = next(centre, StubActivity.class);

        click(type, R.id.ll_refund);
        waitFor("refund money", () -> shadowOf(type).peekNextStartedActivity() != null);
        StubActivity apply = next(type, StubActivity.class);
        click(apply, R.id.tv_refund_reason);
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Picks the first reason in the reason dialog.
        laidOut(reasons.findViewById(R.id.rv_main)).getChildAt(0).findViewById(R.id.ll_main).performClick();
        click(apply, R.id.tv_commit_apply);

        // A successful submit is marked by the reminder dialog, and confirming it opens the refund
        // list.
        waitFor("applied", () -> ShadowDialog.getLatestDialog() instanceof RefundRemindDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        StubActivity refunds = next(apply, StubActivity.class);
        assertTrue(page(refunds) instanceof RefundCenterFragment);
        // The list sits inside a `WRecyclerView`, so rows are read from its inner `mRecyclerView`.
        RecyclerView list = ((WRecyclerView) refunds.findViewById(R.id.rv_refund)).mRecyclerView;
        waitFor("refund list", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        View newest = laidOut(list).getChildAt(0);
        assertEquals("¥6.00", ((TextView) newest.findViewById(R.id.tv_total_money)).getText().toString());
        // The newest refund is still open, so it can still be cancelled.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_cancel_refund).getVisibility());
    }

    @Test
    public void anExchangeWithAPhotoShowsTheShopsReturnAddressAndEndsInTheRefundList() {
        StubActivity centre = OrderCentreJobTest.openOrderCentre(server, R.id.rl_all_order);
        Fragment all = ((OrderCenterFragment) page(centre)).getChildFragmentManager().findFragmentByTag("all");
        waitFor("orders", () -> OrderCentreJobTest.rows(all) == 5);
        // Row 2 is the order with two returnable goods.
        laidOut(OrderCentreJobTest.list(all)).getChildAt(2).findViewById(R.id.tv_refund).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        RecyclerView goodsList = goods.findViewById(R.id.rv_refund_goods);
        waitFor("returnable goods", () -> goodsList.getAdapter().getItemCount() == 2);
        goods.findViewById(R.id.cb_all).performClick();
        goods.findViewById(R.id.tv_confirm).performClick();
        StubActivity type = next(centre, StubActivity.class);
        click(type, R.id.ll_exchange);
        waitFor("exchange page", () -> shadowOf(type).peekNextStartedActivity() != null);
        StubActivity apply = next(type, StubActivity.class);
        // The exchange page loads the shop's return address and the member's receiver separately,
        // so the test waits for both.
        waitFor("addresses", () -> "杭州市拱墅区环城北路1号".equals(OrderDetailJobTest.text(apply, R.id.tv_store_addr))
                && OrderDetailJobTest.text(apply, R.id.tv_receiver_name).length() > 0);

        // Choosing a photo needs storage and camera permissions, which are granted first.
        grantStorageAndCamera();
        RecyclerView pics = apply.findViewById(R.id.rv_pic);
        // Position 0 of the picture list is the add tile while no photo is attached.
        laidOut(pics).getChildAt(0).findViewById(R.id.iv_add).performClick();
        clickInDialog(R.id.dialog_choose_head_tv_photo);
        answer(apply, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("broken.png"))));
        // The crop request started after the gallery result is kept, so the crop reply can be sent
        // back to it.
        Intent crop = startedForResult(apply);
        // The crop output file is found by the CROP_ prefix in the app folder on external storage.
        // `picture` is called on it with a colour before the crop reply, so the file has picture
        // content when it is uploaded.
        File[] cropped = new File(Environment.getExternalStorageDirectory(), "ShopApp").listFiles(
                (dir, name) -> name.startsWith("CROP_"));
        picture(cropped[0], Color.GREEN);
        reply(apply, crop, Activity.RESULT_OK, new Intent());
        // Two items: the uploaded photo plus the add tile.
        waitFor("the photo upload", () -> pics.getAdapter().getItemCount() == 2);
        // Clears the gallery and crop activities from the queue, so the next wait sees only the
        // activity started by the submit.
        shadowOf(apply).clearNextStartedActivities();

        click(apply, R.id.tv_refund_reason);
        laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.rv_main)).getChildAt(0)
                .findViewById(R.id.ll_main).performClick();
        click(apply, R.id.tv_commit_apply);
        waitFor("applied", () -> shadowOf(apply).peekNextStartedActivity() != null);
        StubActivity refunds = next(apply, StubActivity.class);
        assertTrue(page(refunds) instanceof RefundCenterFragment);
        RecyclerView list = ((WRecyclerView) refunds.findViewById(R.id.rv_refund)).mRecyclerView;
        waitFor("refund list", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
    }

    @Test
    public void theRefundListFromMineOpensADetailAndDeletesADoneRefund() {
        // Opening the centre at the refund entry leads straight to the refund list.
        StubActivity refunds = OrderCentreJobTest.openOrderCentre(server, R.id.rl_refund);
        RecyclerView list = ((WRecyclerView) refunds.findViewById(R.id.rv_refund)).mRecyclerView;
        // A one-slot array lets the lambda store the adapter, since a lambda can only capture
        // effectively final locals. The adapter is kept to check its data after the delete.
        BaseQuickAdapter<?, ?>[] adapter = new BaseQuickAdapter<?, ?>[1];
        waitFor("refund list", () -> (adapter[0] = (BaseQuickAdapter<?, ?>) list.getAdapter()) != null
                && adapter[0].getData().size() == 1);
        View done = laidOut(list).getChildAt(0);

        // The detail button of the done refund opens `RefundDetailFragment`, which shows the
        // refund number once it has loaded.
        done.findViewById(R.id.tv_order_detail).performClick();
        StubActivity detail = next(refunds, StubActivity.class);
        assertTrue(page(detail) instanceof RefundDetailFragment);
        waitFor("refund detail", () -> "R20261210001".equals(
                ((TextView) detail.findViewById(R.id.tv_refund_no_2)).getText().toString()));

        // Deleting asks for confirmation first. After the success toast the row is gone from the
        // adapter's data.
        done.findViewById(R.id.tv_order_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("deleted", () -> "删除成功".equals(lastToast()));
        assertEquals(0, adapter[0].getData().size());
    }

    @Test
    public void chosenGoodsOfTheNewOrderDetailAreRefundedAndTheRefundDetailCancelsIt() {
        BaseFragment home = tab(signIn((BaseFragment) tab(startApp(server), "home_page")), "home_page");
        Bundle order = new Bundle();
        // The common order detail takes the order id as a string.
        order.putString("orderId", "9002");
        StubActivity detail = open(home, "order_detail_common", order);
        // An empty state label means the detail has not loaded yet.
        waitFor("detail", () -> OrderDetailJobTest.text(detail, R.id.tv_state).length() > 0);
        click(detail, R.id.tv_batch_refund);
        waitFor("refundable goods", () -> shadowOf(detail).peekNextStartedActivity() != null);
        StubActivity goods = next(detail, StubActivity.class);
        // Ticks only the first goods line, not all of them.
        laidOut(goods.findViewById(R.id.rv_main)).getChildAt(0).findViewById(R.id.iv_goods_select).performClick();
        click(goods, R.id.tv_confirm);

        StubActivity apply = next(goods, StubActivity.class);
        assertTrue(page(apply) instanceof ApplyRefundNewFragment);
        waitFor("refund money", () -> "纯牛奶".equals(OrderDetailJobTest.text(apply, R.id.tv_goods_name)));
        // The refund amount is filled in with the goods' money, 12.00.
        assertEquals("12.00", OrderDetailJobTest.text(apply, R.id.et_refund_money));
        click(apply, R.id.ll_refund_reason);
        // The reason at row 3 is the one the refund detail later shows.
        laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.rv_main)).getChildAt(3)
                .findViewById(R.id.ll_main).performClick();
        type(apply, R.id.et_message, "买重了");
        click(apply, R.id.tv_submit);
        // Waits for the result dialog, found by its content view being present and showing.
        waitFor("applied", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the result dialog closes the apply page.
        assertTrue(apply.isFinishing());

        StubActivity refunding = open(home, "refunding_list_fragment", null);
        RecyclerView rows = ((WRecyclerView) refunding.findViewById(R.id.rv_main)).mRecyclerView;
        waitFor("refunding", () -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        OrderRefundGoodsBean row = (OrderRefundGoodsBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0);
        Bundle refund = new Bundle();
        // The new refund detail reads its ids as strings, so the numbers from the refunding row
        // are turned into text.
        refund.putString("refundsId", "" + row.getRefundsId());
        refund.putString("shopId", "" + row.getShopId());
        refund.putString("shopName", row.getShopName());
        StubActivity refundDetail = open(home, "refund_detail_new_fragment", refund);
        waitFor("refund detail", () -> "退款审核中".equals(OrderDetailJobTest.text(refundDetail, R.id.tv_state)));
        // The detail shows the amount with one decimal, ¥12.0.
        assertEquals("¥12.0", OrderDetailJobTest.text(refundDetail, R.id.tv_refund_money));
        assertEquals("不想要了", OrderDetailJobTest.text(refundDetail, R.id.tv_refund_reasons));
        assertEquals(View.VISIBLE, refundDetail.findViewById(R.id.ll_cancel_refund_apply).getVisibility());

        click(refundDetail, R.id.tv_cancel_refund_apply);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Cancelling closes the detail page once the server has accepted it.
        waitFor("cancelled", refundDetail::isFinishing);
    }
}
