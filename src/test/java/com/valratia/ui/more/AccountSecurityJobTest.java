/*
 * Reaches account security from the "Mine" tab's settings icon and waits until its real-name state
 * has loaded, then drives the login-password and trade-password change pages. Each test requests
 * an SMS code, types the code the ShopServer recorded for PHONE, enters matching passwords, and
 * expects the page's success toast and its finish.
 */
package com.valratia.ui.more;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account security and its password pages, from the "Mine" tab's settings, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobTest extends ShopServerTest {

    private StubActivity security() {
        StubActivity settings = tapTo(mine(server).getActivity(), R.id.iv_set);
        StubActivity security = tapTo(settings, R.id.ll_account_security);
        // Waiting for the loaded real-name text makes sure the security page has finished its
        // request before anything on it is tapped.
        waitFor("the real-name state", () -> "未认证".equals(text(security, R.id.tv_real_state)));
        return security;
    }

    /** Asks for the SMS code on page and types the one the stand-in "sent". */
    private void typeSmsCode(StubActivity page) {
        click(page, R.id.tv_send_code);
        // A recorded code alone is not enough: the test also waits until the send button's label
        // contains "S", so the page has reacted to the send before the code is typed.
        waitFor("the SMS code", () -> server.lastSmsCode(PHONE) != null && text(page, R.id.tv_send_code).contains("S"));
        type(page, R.id.et_captcha, server.lastSmsCode(PHONE));
    }

    @Test
    public void loginPasswordIsChangedWithTheSmsCode() {
        StubActivity change = tapTo(security(), R.id.ll_change_login_password);
        // The change page shows the signed-in phone, which must equal PHONE, the number the server
        // records codes for.
        assertEquals(PHONE, text(change, R.id.tv_phone));
        typeSmsCode(change);
        type(change, R.id.et_password, "new456");
        type(change, R.id.et_confirm_password, "new456");

        click(change, R.id.tv_confirm);
        waitFor("the change", () -> "修改登录密码成功".equals(lastToast()));
        assertTrue(change.isFinishing());
    }

    @Test
    public void tradePasswordIsSetWithTheSmsCode() {
        StubActivity change = tapTo(security(), R.id.ll_change_trade_password);
        typeSmsCode(change);
        type(change, R.id.et_password, "135790");
        type(change, R.id.et_confirm_password, "135790");

        click(change, R.id.tv_confirm);
        waitFor("the change", () -> "修改支付密码成功".equals(lastToast()));
        assertTrue(change.isFinishing());
    }
}
