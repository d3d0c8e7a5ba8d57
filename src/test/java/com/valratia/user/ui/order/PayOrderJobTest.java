/*
 * Tests the order confirmation page reached from the cart, with the payment page that follows it.
 * `confirmOrder` signs in through `openCart`, selects every cart line, waits for the coupon
 * savings and taps settle. `submit` commits the page and returns the payment page. The tests
 * change one choice each (delivery with a time, coupon and red packet, an invoice) and then read
 * the order the server saved through `OrderRoutes.orders`. The totals fit together: the goods come
 * to 17.00, the coupon takes off 5.00, delivery adds 4.00 and the red packet takes off 2.00.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.row;
import static com.valratia.user.ui.home.CartJobTest.openCart;
import static com.valratia.user.ui.home.CartJobTest.waitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.JsonObject;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.ui.pay.SelectPayTypeFragment;
import com.valratia.user.dialog.OrderSelectCouponDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.OrderRoutes;
import stubserver.ShopServer;

/** Confirming an order from the cart, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayOrderJobTest extends ShopServerTest {

    /** Start, sign in, cart tab, select all, check out: the order confirmation page. */
    public static StubActivity confirmOrder(ShopServer server) {
        // `openCart` returns the cart fragment, and its activity is the main screen the cart
        // buttons live on.
        StubActivity main = (StubActivity) openCart(server).getActivity();
        click(main, R.id.cb_cart_all_select);
        TextView coupon = main.findViewById(R.id.tv_coupon_price);
        // Settling before the savings show 5.00 would check out without the coupon and change
        // every total below. This wait uses `waitTicking` rather than `waitFor`.
        waitTicking("coupon savings", () -> "5.00".equals(coupon.getText().toString()));
        click(main, R.id.tv_settle_account);
        // Settling starts a new activity only after the server answers, so the test polls for it.
        waitFor("order confirmation", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, StubActivity.class);
    }

    /** Submits the confirmation page: the payment page. */
    public static StubActivity submit(StubActivity confirm) {
        // Returns the payment page, which callers need to check its total or to open further pages
        // from it.
        click(confirm, R.id.tv_commit_order);
        waitFor("payment page", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        return next(confirm, StubActivity.class);
    }

    @Test
    public void selfPickupOrderWithTheCouponIsPlacedUnpaidAndLeavesTheCart() {
        StubActivity confirm = confirmOrder(server);
        // Self pickup is the default: 17.00 of goods minus the 5.00 coupon gives 12.00.
        assertEquals("¥12.00", ((TextView) confirm.findViewById(R.id.tv_pay_money_1)).getText().toString());
        assertEquals("13800138000", ((TextView) confirm.findViewById(R.id.et_take_phone)).getText().toString());
        // The distance line shows the page has loaded the pickup shop's location.
        assertEquals("门店位置距您0.9km", ((TextView) confirm.findViewById(R.id.tv_distance)).getText().toString());

        StubActivity pay = submit(confirm);

        assertTrue(page(pay) instanceof SelectPayTypeFragment);
        assertEquals("¥12.00", ((TextView) pay.findViewById(R.id.tv_total_price)).getText().toString());
        JsonObject order = OrderRoutes.orders(server).get(0);
        assertEquals("unpay", order.get("orderStatus").getAsString());
        assertEquals(12.0, order.get("payMoney").getAsDouble(), 0.001);
        // Placing the order removes the ordered lines from member 10001's cart on the server.
        assertEquals(0, OrderRoutes.cartLines(server, 10001).size());
    }

    @Test
    public void deliveryAtAnAppointedTimeAddsTheFreightAndGoesToTheDefaultAddress() {
        StubActivity confirm = confirmOrder(server);
        TextView address = confirm.findViewById(R.id.tv_user_address);
        // Waits until the default address has arrived, so switching to delivery uses it.
        waitFor("default address", () -> "浙江省杭州市武林广场3幢101".equals(address.getText().toString()));

        click(confirm, R.id.tv_send_goods);
        TextView pay = confirm.findViewById(R.id.tv_pay_money_1);
        // Delivery adds the 4.00 freight: 12.00 + 4.00 = 16.00.
        waitFor("freight", () -> "¥16.00".equals(pay.getText().toString()));
        // The fee label shows one decimal while the total shows two.
        assertEquals("¥4.0", ((TextView) confirm.findViewById(R.id.tv_delivery_fee)).getText().toString());
        click(confirm, R.id.rb_delivery_time);
        click(confirm, R.id.ll_delivery_time);
        // The appointed-time option opens a dialog with hour and minute pickers, and the last
        // dialog shown is that picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.num_picker_hour)).setValue(18);
        ((NumberPicker) picker.findViewById(R.id.num_picker_minute)).setValue(5);
        picker.findViewById(R.id.btn_confirm).performClick();
        String time = ((TextView) confirm.findViewById(R.id.tv_delivery_time)).getText().toString();
        // Only the 18:05 part is fixed. The date part depends on the day the test runs, so it is
        // only matched by shape and then compared as a whole with the saved order.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 18:05"));

        submit(confirm);

        JsonObject order = OrderRoutes.orders(server).get(0);
        // The saved deliverType is 1 for delivery.
        assertEquals(1, order.get("deliverType").getAsInt());
        assertEquals(16.0, order.get("payMoney").getAsDouble(), 0.001);
        assertEquals("浙江省杭州市武林广场3幢101", order.get("receiveAddress").getAsString());
        assertEquals(time, order.get("deliverTime").getAsString());
    }

    /** Opens the chooser of a discount line, ticks its usable row 0 and confirms. */
    private static Dialog choose(StubActivity confirm, int line) {
        // The line is a view id (`ll_coupon` or `ll_redpacket`), and the same dialog class serves
        // both kinds of discount.
        click(confirm, line);
        waitFor("chooser", () -> ShadowDialog.getLatestDialog() instanceof OrderSelectCouponDialog);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView usable = chooser.findViewById(R.id.rv_use_coupon);
        // The usable list fills from a server reply, so its row 0 may not exist yet.
        waitFor("usable", () -> usable.getAdapter().getItemCount() > 0);
        // Ticking row 0 toggles it: a row that is already chosen is dropped and an unchosen one is
        // picked.
        row(usable, 0).findViewById(R.id.cb_coupon).performClick();
        chooser.findViewById(R.id.tv_confirm).performClick();
        return chooser;
    }

    @Test
    public void droppingTheCouponAndTakingTheRedPacketIsTheTotalTheOrderIsSavedWith() {
        StubActivity confirm = confirmOrder(server);
        TextView pay = confirm.findViewById(R.id.tv_pay_money_1);

        // The coupon the goods reach came chosen: ticking it again drops it.
        Dialog coupons = choose(confirm, R.id.ll_coupon);
        // Without the coupon the total goes back to the goods price of 17.00.
        assertEquals("¥17.00", pay.getText().toString());
        RecyclerView unusable = coupons.findViewById(R.id.rv_un_use_coupon);
        // The second row is the heading the unusable 50.00 coupon is listed under.
        waitFor("the 50.00 coupon, under its heading", () -> unusable.getAdapter().getItemCount() == 2);
        choose(confirm, R.id.ll_redpacket);
        // The red packet takes off 2.00: 17.00 − 2.00 = 15.00.
        assertEquals("¥15.00", pay.getText().toString());

        submit(confirm);

        // The saved payMoney matches the last total shown, so the server took the discounts the
        // page had chosen.
        assertEquals(15.0, OrderRoutes.orders(server).get(0).get("payMoney").getAsDouble(), 0.001);
    }

    @Test
    public void theInvoiceChosenGoesWithTheOrderUnderTheNumberItWasAskedFor() {
        StubActivity confirm = confirmOrder(server);
        click(confirm, R.id.tv_invoice);
        waitFor("invoice page", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        StubActivity invoice = next(confirm, StubActivity.class);
        TextView address = invoice.findViewById(R.id.tv_receive_addr);
        // Waits for the invoice page's default address, which loads from the server before the
        // form is usable.
        waitFor("default address", () -> address.getText().length() > 0);
        click(invoice, R.id.tv_invoice_title);
        // The title chooser is a dialog fragment that the invoice page's fragment shows as its
        // child.
        DialogFragment titles = (DialogFragment) page(invoice).getChildFragmentManager().findFragmentByTag("");
        RecyclerView rows = titles.getDialog().findViewById(R.id.rv_invoice_title);
        waitFor("titles", () -> rows.getAdapter().getItemCount() == 2);
        // Row 1 of the two titles is the company title whose id, 302, is checked on the saved
        // order.
        row(rows, 1).performClick();
        // Applying closes the invoice page and fills the invoice line of the confirmation page,
        // checked next.
        click(invoice, R.id.tv_commit_apply);

        assertEquals("企业—杭州示例贸易有限公司", ((TextView) confirm.findViewById(R.id.tv_invoice)).getText().toString());
        StubActivity pay = submit(confirm);

        JsonObject order = OrderRoutes.orders(server).get(0);
        // The order number the invoice page showed is the one the order was saved under, so the
        // invoice ties to that order.
        assertEquals(((TextView) invoice.findViewById(R.id.tv_order_no)).getText().toString(), order.get("orderNo").getAsString());
        assertEquals(1, order.get("openInvoice").getAsInt());
        assertEquals(302, order.getAsJsonObject("invoiceParam").get("invoiceTitleId").getAsLong());

        // The order's detail names the invoice, and its invoice is found under the order's number.
        Bundle id = new Bundle();
        // The detail page takes the id as a long under "orderId", read from the saved order.
        id.putLong("orderId", order.get("orderId").getAsLong());
        StubActivity detail = open((BaseFragment) page(pay), "order_detail", id);
        TextView named = detail.findViewById(R.id.tv_invoice);
        waitFor("order detail", () -> "杭州示例贸易有限公司".equals(named.getText().toString()));
        click(detail, R.id.tv_invoice_status);
        StubActivity issued = next(detail, StubActivity.class);
        // A newly requested invoice is in the issuing state.
        waitFor("invoice detail", () -> "开票中".equals(((TextView) issued.findViewById(R.id.tv_invoice_state)).getText().toString()));
        assertEquals("杭州示例贸易有限公司", ((TextView) issued.findViewById(R.id.tv_invoice_title)).getText().toString());
    }
}
