/*
 * Pays a 12.00 order, placed from the cart, through each pay type the payment page offers, then
 * checks the order and wallet state that the test server records. payPageActivity builds the
 * payment page from the intent the order confirmation starts, and each test then picks a row of
 * the pay-type list. The rows used are 1 for WeChat, 2 for Alipay, 3 for UnionPay and 4 for paying
 * for another; with no row tapped, the page pays from the balance. The balance starts at 100, so a
 * 12.00 payment leaves 88.00, while refused or unfinished payments leave 100 and an "unpay" order.
 * WeChat's side is played by the WeChat provider and by answers built as PayResp bundles.
 */
package com.valratia.ui.pay;

import static com.valratia.AppTestSupport.*;
import static com.valratia.GoodsTestSupport.inSpecDialog;
import static com.valratia.GoodsTestSupport.row;
import static com.valratia.login.LoginJobTest.answerFromWeChat;
import static com.valratia.user.ui.home.CartJobTest.cartTab;
import static com.valratia.user.ui.home.CartJobTest.waitTicking;
import static com.valratia.user.ui.order.PayOrderJobTest.confirmOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.JsonArray;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valratia.AppConstants;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;
import com.valratia.ui.result.PayResultNewFragment;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.OrderRoutes;
import stubserver.BankRoutes;
import stubserver.ShopServer;

/** Paying an order placed from the cart, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectPayTypeJobTest extends ShopServerTest {

    /**
     * Runs before every test, so member 10001's wallet always holds a trade password that matches
     * the digits the keypad tests type.
     */
    @Before
    public void setUp() {
        // The member set the trade password 123456 earlier (the app sends its MD5).
        BankRoutes.wallet(server, 10001).addProperty("tradePassword",
                com.valratia.user.pay.weixin.MD5.getMessageDigest("123456".getBytes()).toUpperCase());
    }

    /** The payment page of a 12.00 order, its pay types shown. */
    public static StubActivity payPage(ShopServer server) {
        // Only the activity is wanted here; tests that must pause and resume the page use
        // payPageActivity directly.
        return payPageActivity(server).get();
    }

    /** The payment page's activity, to pause and resume it as the person leaves the app and comes back. */
    private static ActivityController<StubActivity> payPageActivity(ShopServer server) {
        // The confirmation page of an order built from the cart; committing it makes the app start
        // the payment page.
        StubActivity confirm = confirmOrder(server);
        click(confirm, R.id.tv_commit_order);
        waitFor("payment page", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The payment page is built from the very intent the confirmation started, so it gets the
        // order's page name and bundle. setup() carries it through create, start and resume.
        ActivityController<StubActivity> pay = Robolectric.buildActivity(StubActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup();
        // Runs the work posted during setup, which includes the request for the pay types.
        ShadowLooper.idleMainLooper();
        RecyclerView types = pay.get().findViewById(R.id.rv_pay_type);
        // Pay types arrive asynchronously; tests index rows of this list, so it must be filled
        // first.
        waitFor("pay types", () -> types.getAdapter().getItemCount() > 0);
        return pay;
    }

    /** Taps the digits on the keypad dialog shown under tag. */
    public static DialogFragment typeOnKeypad(StubActivity activity, String tag, String digits) {
        // The keypad is a DialogFragment added asynchronously under a tag, so it is looked up only
        // after it exists.
        waitFor("keypad", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment keypad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Each digit key is found by its label in the dialog's view tree and clicked in order.
        // After the last digit the app acts on the full code, as the tests then wait for its
        // answer.
        for (char c : digits.toCharArray()) {
            find(keypad.getDialog().getWindow().getDecorView(), String.valueOf(c)).performClick();
        }
        return keypad;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null when none does. It goes through children in order, so when several views
     * match, the earliest in the tree wins.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pays the order of the payment page from the balance: the result page. */
    private static StubActivity payFromBalance(StubActivity pay) {
        // With no pay-type row tapped, confirming pays from the balance and asks for the trade
        // password on the "inputPayPassword" keypad.
        click(pay, R.id.tv_confirm_pay);
        typeOnKeypad(pay, "inputPayPassword", "123456");
        waitFor("pay result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        return next(pay, StubActivity.class);
    }

    @Test
    public void balancePaymentWithTheTradePasswordPaysTheOrderAndShowsSuccess() {
        // A 12.00 order paid from the balance of 100.
        StubActivity result = payFromBalance(payPage(server));

        assertTrue(page(result) instanceof PayResultNewFragment);
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.tv_pay_state)).getText().toString());
        // Paying moves the order from "unpay" to "undeliver", and the balance drops by 12.00 to
        // 88.00.
        assertEquals("undeliver", OrderRoutes.orders(server).get(0).get("orderStatus").getAsString());
        assertEquals(0, new BigDecimal("88.00").compareTo(OrderRoutes.balance(server, 10001)));

        // The result page's order button: the paid order waits for delivery in the order centre.
        click(result, R.id.tv_back_order);
        StubActivity centre = next(result, StubActivity.class);
        ((ViewGroup) centre.findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
        Fragment undeliver = page(centre).getChildFragmentManager().findFragmentByTag("undeliver");
        RecyclerView rows = undeliver.getView().findViewById(R.id.rv_main);
        // The list holds two items, and the paid order's row is at position 1, where tv_order_no
        // is read.
        waitFor("orders to deliver", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The RecyclerView creates no child views until it is measured and laid out, so a fixed
        // 480 by 4000 size is forced to get the row views that getChildAt reads.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        TextView orderNo = rows.getChildAt(1).findViewById(R.id.tv_order_no);
        assertEquals(OrderRoutes.orders(server).get(0).get("orderNo").getAsString(), orderNo.getText().toString());
    }

    @Test
    public void resultRecommendsTheShopsGoodsAndOneGoesIntoTheCart() {
        StubActivity result = payFromBalance(payPage(server));
        // WRecyclerView wraps the actual RecyclerView, whose adapter holds the two recommended
        // goods.
        RecyclerView goods = ((WRecyclerView) result.findViewById(R.id.rv_recommend)).mRecyclerView;
        waitFor("recommendations", () -> ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size() == 2);

        // Adding from a recommendation opens the spec dialog, whose add-to-cart button finishes
        // the addition.
        row(goods, 0).findViewById(R.id.rl_add_cart).performClick();
        inSpecDialog(R.id.tv_add_cart);
        waitFor("added", () -> "加入购物车成功！".equals(lastToast()));

        // The paid order's lines left the cart; the goods added here are its one line, and it can be chosen.
        click(result, R.id.tv_back_home);
        StubActivity main = (StubActivity) cartTab(next(result, StubActivity.class)).getActivity();
        RecyclerView lines = main.findViewById(R.id.rv_cart_goods);
        // The paid order's own lines are gone from the cart, so the only line left is the one just
        // added.
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("东北大米 5kg", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString());
        click(main, R.id.cb_cart_all_select);
        TextView total = main.findViewById(R.id.tv_total_price);
        // waitTicking lets time advance while waiting, so the total can settle on 34.90 after
        // selecting everything in the cart.
        waitTicking("coupon savings", () -> "34.90".equals(total.getText().toString()));
    }

    @Test
    public void wrongTradePasswordIsRefusedAndTheThirdFreezesPayment() {
        StubActivity pay = payPage(server);
        click(pay, R.id.tv_confirm_pay);

        // Each wrong six-digit entry is refused, and the keypad empties, with no filled dots left,
        // before the next try.
        DialogFragment keypad = typeOnKeypad(pay, "inputPayPassword", "654321");
        // The first refusal shows the wrong-password message inside the keypad itself; later
        // refusals are awaited only by the keypad emptying.
        waitFor("refusal", () -> find(keypad.getView(), "密码输入错误") != null && find(keypad.getView(), "●") == null);
        typeOnKeypad(pay, "inputPayPassword", "654321");
        waitFor("second refusal", () -> find(keypad.getView(), "●") == null);
        // The third wrong entry in a row opens a dialog asking the member to reset the password,
        // and payment stops there.
        typeOnKeypad(pay, "inputPayPassword", "654321");
        waitFor("freeze", () -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "3次密码输入错误，请立即重置密码") != null);

        // Nothing was charged: the order stays "unpay" and the balance stays at 100.
        assertEquals("unpay", OrderRoutes.orders(server).get(0).get("orderStatus").getAsString());
        assertEquals(0, new BigDecimal("100.0").compareTo(OrderRoutes.balance(server, 10001)));
    }

    @Test
    public void weChatAndAlipayWithNoWalletAppLeaveTheOrderUnpaid() {
        StubActivity pay = payPage(server);
        RecyclerView types = pay.findViewById(R.id.rv_pay_type);

        // Row 1 is WeChat and row 2 is Alipay. With neither app installed, each confirm only shows
        // a toast and starts nothing.
        types.getChildAt(1).performClick();
        click(pay, R.id.tv_confirm_pay);
        assertEquals("您的设备未安装微信客户端", lastToast());
        types.getChildAt(2).performClick();
        click(pay, R.id.tv_confirm_pay);
        assertEquals("您的设备未安装支付宝客户端", lastToast());

        assertEquals("unpay", OrderRoutes.orders(server).get(0).get("orderStatus").getAsString());
    }

    /** WeChat as its SDK reaches it: it opens the mini program page that the app asks for. */
    public static class WeChat extends ContentProvider {
        /**
         * Static so the test can read what the app asked WeChat for. It is set by query and
         * cleared each time the provider is created.
         */
        static String miniProgramPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The SDK asks WeChat to launch a mini program through this query path; the mini
            // program page path is the third selection argument.
            if (uri.getPath().equals("/launchWXMiniprogram")) {
                miniProgramPath = args[2];
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            // Resetting here keeps a path recorded by an earlier setup from leaking into a later
            // test.
            miniProgramPath = null;
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** WeChat's answer to a payment, with its code, as its SDK puts it in the intent. */
    private static Bundle payAnswer(int errCode) {
        // The answer goes through the SDK's own PayResp.toBundle, so the app's entry activity
        // reads it as it would read a real answer from WeChat.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        return answer;
    }

    @Test
    public void weChatAnsweringThatThePaymentWasCancelledShowsTheCancelledResult() throws Exception {
        StubActivity pay = payPage(server);
        ((RecyclerView) pay.findViewById(R.id.rv_pay_type)).getChildAt(1).performClick();

        // An error code of -2 is the SDK's user-cancelled code; the app turns it into the
        // cancelled result page and leaves the order unpaid.
        answerFromWeChat("WXPayEntryActivity", payAnswer(-2));
        waitFor("pay result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        StubActivity result = next(pay, StubActivity.class);

        assertTrue(page(result) instanceof PayResultNewFragment);
        assertEquals("支付取消", ((TextView) result.findViewById(R.id.tv_pay_state)).getText().toString());
        assertEquals("unpay", OrderRoutes.orders(server).get(0).get("orderStatus").getAsString());
    }

    @Test
    public void weChatAnsweringWithAnUnknownCodeStillLeadsToTheResultPage() throws Exception {
        StubActivity pay = payPage(server);
        ((RecyclerView) pay.findViewById(R.id.rv_pay_type)).getChildAt(1).performClick();

        // An error code of -5 matches no handled case, yet the result page still opens.
        answerFromWeChat("WXPayEntryActivity", payAnswer(-5));
        waitFor("pay result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(page(next(pay, StubActivity.class)) instanceof PayResultNewFragment);
    }

    @Test
    public void weChatPaymentShowsThePaidResultWhenThePersonIsBackFromWeChat() throws Exception {
        // WeChat is installed, signed with its certificate that the SDK checks.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The SDK checks WeChat's package signature against a certificate held in a private static
        // field. Reading that field by reflection lets the installed package pass the check.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Registered under the SDK's provider authority, so the launch query reaches the WeChat
        // class above.
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
        // The controller is kept so the page can be paused and resumed like leaving the app for
        // WeChat and coming back.
        ActivityController<StubActivity> page = payPageActivity(server);
        StubActivity pay = page.get();
        ((RecyclerView) pay.findViewById(R.id.rv_pay_type)).getChildAt(1).performClick();
        click(pay, R.id.tv_confirm_pay);

        // WeChat opens the mini program's pay page; it pays the order of its path, and the person comes back.
        page.pause();
        String orderNo = OrderRoutes.orders(server).get(0).get("orderNo").getAsString();
        // The requested mini program path carries the source, the pay type, the order number and
        // the amount. For this order that is money=12.00.
        assertEquals("pages/tripartitePay/tripartitePay?scene=source=ANDROID,payType=buy,orderNo=" + orderNo
                + ",money=12.00", WeChat.miniProgramPath);
        // The order is marked paid on the server while the page is paused, so the check on resume
        // finds it paid.
        OrderRoutes.payByWeChat(server, orderNo);
        page.resume();
        waitFor("pay result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        StubActivity result = next(pay, StubActivity.class);

        assertTrue(page(result) instanceof PayResultNewFragment);
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.tv_pay_state)).getText().toString());
        assertEquals("undeliver", OrderRoutes.orders(server).get(0).get("orderStatus").getAsString());
    }

    @Test
    public void weChatsPaymentAnswersAreHandedOnByTheirCode() throws Exception {
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(AppConstants.INTENT_ACTION_PAY_SUCESS);
        filter.addAction(AppConstants.INTENT_ACTION_PAY_FAIL);
        filter.addAction(AppConstants.INTENT_ACTION_PAY_CANCEL);
        filter.addAction(AppConstants.INTENT_ACTION_PAY_UNKNOWN);
        // Registered on the application context, not exported, for the app's four pay-result
        // actions. Each action heard is recorded in order.
        ContextCompat.registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Error codes 0, -1, -2 and -5 map in turn to success, fail, cancel and unknown.
        for (int errCode : new int[]{0, -1, -2, -5}) {
            answerFromWeChat("WXPayEntryActivity", payAnswer(errCode));
        }
        // Broadcasts are delivered on the main looper, so it is idled before the list of heard
        // actions is compared.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(AppConstants.INTENT_ACTION_PAY_SUCESS, AppConstants.INTENT_ACTION_PAY_FAIL,
                AppConstants.INTENT_ACTION_PAY_CANCEL, AppConstants.INTENT_ACTION_PAY_UNKNOWN), heard);
    }

    @Test
    public void payForAnotherShowsTheOrderToShareAndNeedsWeChat() {
        StubActivity pay = payPage(server);
        ((RecyclerView) pay.findViewById(R.id.rv_pay_type)).getChildAt(4).performClick();
        click(pay, R.id.tv_confirm_pay);
        StubActivity another = next(pay, StubActivity.class);
        assertTrue(page(another) instanceof PayForAnotherFragment);
        TextView money = another.findViewById(R.id.tv_pay_money);
        // The page loads the order detail itself; 12.00 is the amount of the order from payPage.
        waitFor("order detail", () -> "12.00".equals(money.getText().toString()));

        click(another, R.id.tv_pay_for_another);

        // Sharing needs WeChat, which is not installed here, so only a toast answers and the order
        // stays unpaid.
        assertEquals("未安装微信", lastToast());
        assertEquals("unpay", OrderRoutes.orders(server).get(0).get("orderStatus").getAsString());
    }

    @Test
    public void unionPayWithNoBoundCardOpensTheBanksCardBindingPage() {
        // An empty card list, so the card dialog can offer only a row for adding a new card.
        BankRoutes.wallet(server, 10001).add("payCards", new JsonArray());
        StubActivity pay = payPage(server);
        ((RecyclerView) pay.findViewById(R.id.rv_pay_type)).getChildAt(3).performClick();
        click(pay, R.id.tv_confirm_pay);
        // The wait dialog shows first, while the cards are asked for.
        waitFor("card list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_main) != null);
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.rv_main);
        // Exactly one row, the new-card row, confirms the wallet has no bound cards.
        waitFor("new card row", () -> cards.getChildCount() == 1);

        // Tapping the new-card row opens the bank's binding page in a web view, with nothing paid.
        cards.getChildAt(0).findViewById(R.id.ll_main).performClick();
        waitFor("bank page", () -> shadowOf(pay).peekNextStartedActivity() != null);

        assertTrue(page(next(pay, StubActivity.class)) instanceof com.valratia.ui.web.BankWebViewFragment);
        assertEquals("unpay", OrderRoutes.orders(server).get(0).get("orderStatus").getAsString());
    }
}
