/*
 * Drives the cart tab end to end against the shop server held by ShopServerTest. openCart starts
 * the app, signs in from the home page and hands over to cartTab, which taps the tab, waits until
 * the shared OkHttp client has no call running or queued, and waits until the cart list has laid
 * out a row. Each test then acts on those rows and checks two things: the screen, and the cart
 * lines that OrderRoutes reports the server holds for the id 10001. The tests cover select-all
 * pricing and checkout, a count set through the dialog, deletion in edit mode, sharing, and the
 * recommendations of an emptied cart. waitTicking advances the main looper's clock in 50 ms steps
 * while polling, so work posted with a delay gets to run.
 */
package com.valratia.user.ui.home;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.inSpecDialog;
import static com.valratia.GoodsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.JsonArray;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.http.OkHttpUtils;
import com.valratia.user.dialog.CartShareDialog;
import com.valratia.user.ui.order.PayOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import stubserver.OrderRoutes;
import stubserver.ShopServer;

/** The cart tab, from the program's start, signed in, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartJobTest extends ShopServerTest {

    /** Start, sign in, tap the cart tab: the cart page with its lines shown. */
    public static HomeCartNewFragment openCart(ShopServer server) {
        return cartTab(signIn((BaseFragment) tab(startApp(server), "home_page")));
    }

    /** Taps the cart tab of the main screen: the cart page with its lines shown. */
    public static HomeCartNewFragment cartTab(StubActivity main) {
        NavigationFragment nav = page(main);
        // Index 3 is the fourth tab; it has to be the page tagged home_cart, which tab() fetches
        // on the next line.
        nav.getTabWidget().getChildAt(3).performClick();
        HomeCartNewFragment cart = tab(main, "home_cart");
        RecyclerView lines = cart.getView().findViewById(R.id.rv_cart_goods);
        // The page asks for the cart twice as it starts (created, then shown): a tap before the
        // second answer is handled would be undone by it.
        Dispatcher net = OkHttpUtils.getOkHttpClient().dispatcher();
        // Waiting on the dispatcher instead of the list matters because the list can already be
        // filled by the first cart answer while the second one is still on its way.
        waitTicking("cart answers", () -> net.runningCallsCount() + net.queuedCallsCount() == 0);
        // The item count is the adapter's data and the child count is the rows actually laid out;
        // both are needed because the tests reach rows through getChildAt.
        waitTicking("cart lines", () -> lines.getAdapter().getItemCount() > 0 && lines.getChildCount() > 0);
        return cart;
    }

    /** waitFor, letting the main looper's clock run on so that posted delays pass. */
    public static void waitTicking(String what, BooleanSupplier done) {
        // Each poll first idles the main looper for 50 ms of virtual time, so handler posts with a
        // delay run. A plain waitFor does not move that clock.
        waitFor(what, () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** On a short screen the second line is off screen: select-all prices it all the same. */
    @Test
    @Config(qualifiers = "w360dp-h280dp-xhdpi")
    public void selectAllShowsTheCouponSavingsAndChecksOutToTheOrderConfirmation() {
        HomeCartNewFragment cart = openCart(server);
        StubActivity main = (StubActivity) cart.getActivity();
        RecyclerView lines = main.findViewById(R.id.rv_cart_goods);
        assertEquals(2, lines.getAdapter().getItemCount());
        // On this 280dp-high screen only one row is laid out although the adapter holds two lines.
        // This shows that select-all also prices a line that has no view.
        assertTrue(lines.getChildCount() < 2);

        click(main, R.id.cb_cart_all_select);
        // 2 x 3.50 + 10.00 = 17.00, less the 5.00 coupon that 15.00 reaches.
        TextView coupon = main.findViewById(R.id.tv_coupon_price);
        // The coupon figure is polled with the clock ticking because it can change after the click
        // has returned.
        waitTicking("coupon savings", () -> "5.00".equals(coupon.getText().toString()));
        // The total is the goods sum less the coupon: 17.00 − 5.00 = 12.00.
        assertEquals("12.00", ((TextView) main.findViewById(R.id.tv_total_price)).getText().toString());

        click(main, R.id.tv_settle_account);
        waitFor("order confirmation", () -> shadowOf(main).peekNextStartedActivity() != null);
        StubActivity confirm = next(main, StubActivity.class);
        assertTrue(page(confirm) instanceof PayOrderFragment);
        // The confirmation page shows the sum before the coupon, 17.0, in its own format, not the
        // cart's 12.00.
        assertEquals("¥17.0", ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void countFromTheCountDialogIsSavedAndACountOverStockIsRefused() {
        HomeCartNewFragment cart = openCart(server);
        RecyclerView lines = cart.getView().findViewById(R.id.rv_cart_goods);

        setCount(lines, "4");
        waitFor("saved count", () -> OrderRoutes.cartLines(server, 10001).get(1).getAsJsonObject().get("cnt").getAsInt() == 4);
        // The server holds 4 before the row does, so the shown count is polled separately, with
        // the clock running.
        waitTicking("shown count", () -> "4".equals(((TextView) lines.getChildAt(1).findViewById(R.id.tv_amount)).getText().toString()));

        // The count of 6 is refused: the test waits for the toast, then checks that the server
        // still holds 4 for that line.
        setCount(lines, "6");
        waitFor("refusal", () -> "此商品库存不足".equals(lastToast()));
        assertEquals(4, OrderRoutes.cartLines(server, 10001).get(1).getAsJsonObject().get("cnt").getAsInt());
    }

    /**
     * Opens the count dialog of the second row by tapping its amount, types the count and
     * confirms. The dialog is found as the latest one, so no other dialog may open between the tap
     * and the lookup, and row 1 must be laid out.
     */
    private static void setCount(RecyclerView lines, String count) {
        lines.getChildAt(1).findViewById(R.id.tv_amount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_amount)).setText(count);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void deleteInEditModeRemovesOnlyTheChosenLine() {
        HomeCartNewFragment cart = openCart(server);
        StubActivity main = (StubActivity) cart.getActivity();
        RecyclerView lines = main.findViewById(R.id.rv_cart_goods);

        click(main, R.id.tv_edit);
        // In edit mode the checkbox of the first row chooses that line for deletion only.
        lines.getChildAt(0).findViewById(R.id.cb_goods_select).performClick();
        click(main, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // The server is checked first; the list then refreshes and must keep just the other line.
        waitFor("deletion", () -> OrderRoutes.cartLines(server, 10001).size() == 1);
        waitTicking("list", () -> lines.getChildCount() == 1);
        assertEquals("全麦面包", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString());
    }

    @Test
    public void shareTakesTheChosenLinesShowsTheirCodeAndNeedsWeChat() {
        HomeCartNewFragment cart = openCart(server);
        StubActivity main = (StubActivity) cart.getActivity();
        click(main, R.id.ll_cart_share);
        // With no line chosen, sharing only shows a toast and opens no dialog.
        assertEquals("选择商品后再分享", lastToast());

        RecyclerView lines = main.findViewById(R.id.rv_cart_goods);
        lines.getChildAt(1).findViewById(R.id.cb_goods_select).performClick();
        click(main, R.id.ll_cart_share);
        waitFor("share dialog", () -> ShadowDialog.getLatestDialog() instanceof CartShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_qr_code).getVisibility());
        // The first share request the server received must carry just the one chosen line, the one
        // with barcodeId 50002.
        JsonArray shared = OrderRoutes.sharedCarts(server).get(0);
        assertEquals(1, shared.size());
        assertEquals(50002, shared.get(0).getAsJsonObject().get("barcodeId").getAsLong());

        // No WeChat app is present in the test environment, so this button ends in a toast.
        share.findViewById(R.id.tv_wx_share).performClick();
        assertEquals("未安装微信", lastToast());
    }

    @Test
    public void anEmptyCartRecommendsTheShopsGoodsAndOneAddedThereIsItsLine() {
        HomeCartNewFragment cart = openCart(server);
        StubActivity main = (StubActivity) cart.getActivity();
        click(main, R.id.tv_edit);
        // Choosing all lines in edit mode and deleting them empties the cart, which makes the page
        // show recommendations instead of the cart block.
        click(main, R.id.cb_delete_all_select);
        click(main, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        RecyclerView goods = cart.getView().findViewById(R.id.rv_recommend_goods);
        // Position 1 is used below, so at least two items must be present before going on.
        waitTicking("recommendations", () -> goods.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, cart.getView().findViewById(R.id.home_cart).getVisibility());

        row(goods, 1).findViewById(R.id.rl_add_cart).performClick();
        // The spec dialog opened by the add button has to be confirmed before anything is added to
        // the cart.
        inSpecDialog(R.id.tv_add_cart);
        waitFor("added", () -> "加入购物车成功！".equals(lastToast()));

        RecyclerView lines = main.findViewById(R.id.rv_cart_goods);
        // The cart block comes back once a line exists, and that line must be the recommended item
        // that was just added.
        waitTicking("cart line", () -> cart.getView().findViewById(R.id.home_cart).getVisibility() == View.VISIBLE
                && lines.getChildCount() == 1);
        String name = ((TextView) row(goods, 1).findViewById(R.id.tv_goods_name)).getText().toString();
        assertEquals(name, ((TextView) lines.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString());
    }
}
