/*
 * Tests the confirmation page of a bargain order by opening it with a hand-built
 * `CutOrderRequestBean`, in place of going through a goods page. Each test signs in, opens the
 * page with a chosen goods price, fills in the pickup person and phone, and submits. The price
 * decides the outcome: at zero the order is settled at once and lands on a pay-success page,
 * otherwise a payment page opens. After each submit the test also checks the order status the
 * server saved.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.user.bean.CutOrderRequestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.OrderRoutes;
import stubserver.ShopServer;

/** Confirming and paying a bargain order, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayOrderCutJobTest extends ShopServerTest {

    /** The confirmation page of a bargain for price, picked up at the shop, as its goods page passes it. */
    private static StubActivity confirm(ShopServer server, double price) {
        // Signing in first is needed because the confirmation page submits on behalf of a member.
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        Bundle bundle = new Bundle();
        // The price is spliced into the JSON as a bare number, so 0 gives "goodsPrice":0 and 9.9
        // gives "goodsPrice":9.9. The pickup list offers only deliverType "2", so the page has a
        // single pickup choice and asks for no address.
        bundle.putSerializable("Data", new Gson().fromJson("{\"customerActivityId\":1,\"activityId\":1,"
                + "\"bargainShopInfoVo\":{\"shopId\":1,\"shopName\":\"武林店\",\"pickUpList\":[{\"name\":\"到店自提\","
                + "\"deliverType\":\"2\"}],\"goodsInfo\":{\"goodsId\":30002,\"goodsName\":\"全麦面包\",\"goodsPrice\":" + price
                + ",\"goodsCnt\":1,\"goodsPicUrl\":[{\"detailUrl\":\"\"}]}}}", CutOrderRequestBean.class));
        // Opened through the home fragment with the bean under the "Data" key, the same key the
        // page reads its bargain from.
        StubActivity cut = open((BaseFragment) tab(main, "home_page"), "pay_order_cut_fragment", bundle);
        type(cut, R.id.et_get_person, "小明");
        type(cut, R.id.et_contact_mobile, PHONE);
        return cut;
    }

    @Test
    public void zeroPriceBargainIsPaidWithoutAPaymentPage() {
        // A zero price is the branch that skips payment.
        StubActivity cut = confirm(server, 0);

        click(cut, R.id.tv_submit_order);
        // Polls until the submit reply has started the next activity, because the server call
        // returns asynchronously.
        waitFor("pay result", () -> shadowOf(cut).peekNextStartedActivity() != null);
        StubActivity result = next(cut, StubActivity.class);

        assertEquals("支付成功", ((TextView) result.findViewById(R.id.tv_pay_state)).getText().toString());
        // "undeliver" shows the server counted the order as paid, since nothing is left to pay.
        assertEquals("undeliver", OrderRoutes.orders(server).get(0).get("orderStatus").getAsString());
    }

    @Test
    public void pricedBargainGoesOnToThePaymentPage() {
        StubActivity cut = confirm(server, 9.9);

        click(cut, R.id.tv_submit_order);
        waitFor("payment page", () -> shadowOf(cut).peekNextStartedActivity() != null);
        StubActivity pay = next(cut, StubActivity.class);

        // The 9.9 price is shown with two decimals, so the label reads ¥9.90.
        assertEquals("¥9.90", ((TextView) pay.findViewById(R.id.tv_total_price)).getText().toString());
        // The order stays "unpay" until the payment page completes, which this test does not do.
        assertEquals("unpay", OrderRoutes.orders(server).get(0).get("orderStatus").getAsString());
    }
}
