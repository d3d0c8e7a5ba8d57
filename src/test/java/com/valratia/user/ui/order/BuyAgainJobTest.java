/*
 * Adds an order's goods back into the cart through the buy-again page, then reads the cart lines
 * from the server. The first test builds the goods bundle the way an order page passes it; the
 * second starts from a row of the order list. The fixed screen qualifiers give the page a known
 * size to lay out in.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dingapp.andriod.consumer.R;
import com.google.gson.JsonArray;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.dialog.BuyAgainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.OrderRoutes;

/** Buying an order's goods again, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BuyAgainJobTest extends ShopServerTest {

    @Test
    public void goodsInStockGoBackIntoTheCartAndSoldOutOnesDoNot() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 1);
        bundle.putString("shopName", "武林店");
        // As an order page passes them: the order's goods, milk in stock and water sold out.
        bundle.putString("order_detail_goods", "[{\"goodsId\":30001,\"shopSkuId\":40001,\"barcodeId\":50001,"
                + "\"goodsName\":\"纯牛奶\",\"goodsCnt\":2},{\"goodsId\":30003,\"shopSkuId\":40003,"
                + "\"barcodeId\":50003,\"goodsName\":\"矿泉水\",\"goodsCnt\":1}]");
        StubActivity again = open((BaseFragment) tab(main, "home_page"), "buy_again", bundle);

        // Selects every line, the sold-out water included, before the add request.
        click(again, R.id.cb_all);
        click(again, R.id.tv_add_cart);
        // The wait for the result dialog means the add request has been answered before the
        // server's cart is read.
        waitFor("result dialog", () -> ShadowDialog.getLatestDialog() instanceof BuyAgainDialog);

        JsonArray cart = OrderRoutes.cartLines(server, 10001);
        assertEquals(2, cart.size());
        // The first line's count is 3, though the order asked for 2, and the result dialog is
        // still showing.
        assertEquals(3, cart.get(0).getAsJsonObject().get("cnt").getAsInt());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSampleOrdersGoodsGoBackIntoTheCartFromTheOrderList() {
        StubActivity centre = OrderCentreJobTest.openOrderCentre(server, R.id.rl_all_order);
        Fragment all = ((OrderCenterFragment) page(centre)).getChildFragmentManager().findFragmentByTag("all");
        waitFor("orders", () -> OrderCentreJobTest.rows(all) == 5);
        // Row 3 of the five orders supplies the buy-again button. The list is laid out with the
        // refund test's helper so that this row has a view.
        RefundJobTest.laidOut(OrderCentreJobTest.list(all)).getChildAt(3).findViewById(R.id.tv_buy_again).performClick();
        StubActivity again = next(centre, StubActivity.class);

        click(again, R.id.cb_all);
        click(again, R.id.tv_add_cart);
        waitFor("result dialog", () -> ShadowDialog.getLatestDialog() instanceof BuyAgainDialog);
        JsonArray cart = OrderRoutes.cartLines(server, 10001);
        // The cart then has three lines, the third being the goods that order brought back.
        assertEquals(3, cart.size());
        assertEquals("鸡蛋", cart.get(2).getAsJsonObject().get("goodsName").getAsString());
    }
}
