/*
 * Recharges the member's balance through the recharge page and checks what each path through it
 * ends in. rechargePage walks from the Mine tab through the balance page to the recharge page,
 * then waits for its three payment methods. The tests cover the bank-card path with its SMS code,
 * the apps that are not installed, and the amount checks. They also cover the older amount step
 * and the result page opened directly with a result code.
 */
package com.valratia.ui.recharge;

import static com.valratia.AppTestSupport.*;
import static com.valratia.ui.bank.BankTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;
import com.valratia.dialog.BankAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankRoutes;

/** Recharging the balance: amount, payment method, result. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest extends ShopServerTest {

    /** The recharge page from the balance page, with its payment methods loaded. */
    private StubActivity rechargePage() {
        // The recharge page is reached the way a member would: from Mine, through the balance
        // page.
        StubActivity balance = tapOnMine(signedInOnMine(server), R.id.ll_balance);
        StubActivity recharge = tapToPage(balance, R.id.tv_recharge);
        RecyclerView modes = recharge.findViewById(R.id.rv_pay_type);
        // Three methods: the bank card first, then WeChat at row 1 and Alipay at row 2, as the
        // second test taps them.
        waitFor("payment methods", () -> count(modes) == 3);
        return recharge;
    }

    @Test
    public void bankCardRechargeWithTheSmsCodeRaisesTheBalance() {
        StubActivity recharge = rechargePage();
        type(recharge, R.id.et_recharge_money, "50");
        click(recharge, R.id.tv_confirm_recharge);
        // The bank card opens a BankAccountDialog; tapping its first account sends an SMS code and
        // brings up the "inputCaptcha" keypad.
        tapRow(dialog(BankAccountDialog.class).findViewById(R.id.rv_main), 0, R.id.ll_main);
        waitFor("keypad", () -> keypadShowing(recharge, "inputCaptcha"));
        // The code typed is the one the server last issued to this member, so it always matches.
        typeOnKeypad(recharge, "inputCaptcha", BankRoutes.lastCode(server, MEMBER_ID));
        waitFor("result page", () -> shadowOf(recharge).peekNextStartedActivity() != null);

        StubActivity result = next(recharge, StubActivity.class);
        assertEquals("充值成功", ((TextView) result.findViewById(R.id.tv_state)).getText().toString());
        StubActivity balance = tapToPage(result, R.id.tv_check_balance);
        // A 50 recharge shown as 150.00 means the balance was 100.00 before. The balance page
        // loads it asynchronously, hence the wait.
        waitFor("new balance", () -> "150.00".contentEquals(((TextView) balance.findViewById(R.id.tv_balance)).getText()));
    }

    @Test
    public void weChatAndAlipayComeBackUnpaidWithoutTheirApps() {
        StubActivity recharge = rechargePage();
        RecyclerView modes = recharge.findViewById(R.id.rv_pay_type);
        type(recharge, R.id.et_recharge_money, "20");

        tapRow(modes, 1, 0);
        click(recharge, R.id.tv_confirm_recharge);
        waitFor("no WeChat", () -> "您的设备未安装微信客户端".equals(lastToast()));
        tapRow(modes, 2, 0);
        click(recharge, R.id.tv_confirm_recharge);
        waitFor("no Alipay", () -> "您的设备未安装支付宝客户端".equals(lastToast()));

        // Neither app path leaves a dialog showing or starts a page, so nothing was paid.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(recharge).peekNextStartedActivity());
    }

    @Test
    public void amountOutOfRangeOrMissingIsRefusedBeforeAnyRequest() {
        StubActivity recharge = rechargePage();

        // Amount checks run in order: empty, below 0.1, then above 9999999.99. Each shows its
        // toast and stops before any request.
        click(recharge, R.id.tv_confirm_recharge);
        assertEquals("请输入充值金额", lastToast());
        // 0.09 falls under the 0.1 minimum.
        type(recharge, R.id.et_recharge_money, "0.09");
        click(recharge, R.id.tv_confirm_recharge);
        assertEquals("充值金额不得小于0.1", lastToast());
        // 10000000.01 is one cent over the 9999999.99 maximum.
        type(recharge, R.id.et_recharge_money, "10000000.01");
        click(recharge, R.id.tv_confirm_recharge);
        assertEquals("充值金额最大9999999.99元", lastToast());
        // No account dialog ever opened, which confirms that no request went out.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BankAccountDialog);
    }

    @Test
    public void aDotAloneAsTheAmountAsksForAnAmount() {
        StubActivity recharge = rechargePage();
        // A lone dot counts as no amount, giving the same toast as an empty field.
        type(recharge, R.id.et_recharge_money, ".");
        click(recharge, R.id.tv_confirm_recharge);
        assertEquals("请输入充值金额", lastToast());
    }

    @Test
    public void wrongSmsCodeClosesTheKeypadWithTheServersMessage() {
        StubActivity recharge = rechargePage();
        type(recharge, R.id.et_recharge_money, "50");
        click(recharge, R.id.tv_confirm_recharge);
        tapRow(dialog(BankAccountDialog.class).findViewById(R.id.rv_main), 0, R.id.ll_main);
        waitFor("keypad", () -> keypadShowing(recharge, "inputCaptcha"));
        String code = BankRoutes.lastCode(server, MEMBER_ID);
        // Picks a code certain to differ from the issued one: 111111 when the real code is 000000,
        // otherwise 000000.
        typeOnKeypad(recharge, "inputCaptcha", code.equals("000000") ? "111111" : "000000");

        waitFor("answer", () -> "验证码错误".equals(lastToast()));
        // A wrong code closes the keypad with the server's message and opens no result page.
        assertFalse(keypadShowing(recharge, "inputCaptcha"));
        assertNull(shadowOf(recharge).peekNextStartedActivity());
    }

    @Test
    public void olderAmountStepAsksForAnAmountThenOpensThePaymentMethodsWithIt() {
        // The older first step only asks for the amount, then hands it to the payment-method page.
        StubActivity first = signedInOpen(server, "account_recharge_fragment");

        click(first, R.id.tv_confirm);
        assertEquals(first.getString(R.string.amount_not_null), lastToast());
        type(first, R.id.et_amount, "30");
        StubActivity methods = tapToPage(first, R.id.tv_confirm);
        assertEquals(RechargePayTypeFragment.class, page(methods).getClass());
        // The 30 typed in the first step arrives pre-filled in the payment-method page's amount
        // field.
        assertEquals("30", ((TextView) methods.findViewById(R.id.et_recharge_money)).getText().toString());
    }

    @Test
    public void resultPageShowsFailureWithPayAgainAndOtherCodesAsStillRecharging() {
        StubActivity main = signedInOnMine(server);
        android.os.Bundle failed = new android.os.Bundle();
        // Result code 2 means failure. With isFrom "balance_recharge", the title names a balance
        // recharge and the page offers paying again instead of checking the balance.
        failed.putInt("RESULT_CODE", 2);
        failed.putString("isFrom", "balance_recharge");
        StubActivity result = open((com.valratia.core.app.BaseFragment) tab(main, "home_page"), "seller_recharge_result", failed);
        assertEquals("充值失败", ((TextView) result.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("余额充值", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, result.findViewById(R.id.tv_pay_again).getVisibility());
        assertEquals(android.view.View.GONE, result.findViewById(R.id.tv_check_balance).getVisibility());

        android.os.Bundle other = new android.os.Bundle();
        // Any other code, 3 here, reads as still recharging and hides the whole operations row.
        other.putInt("RESULT_CODE", 3);
        StubActivity pending = open((com.valratia.core.app.BaseFragment) tab(main, "home_page"), "seller_recharge_result", other);
        assertEquals("充值中", ((TextView) pending.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(android.view.View.INVISIBLE, pending.findViewById(R.id.ll_operate).getVisibility());
        // The back key closes the result page.
        pending.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(pending.isFinishing());
    }
}
