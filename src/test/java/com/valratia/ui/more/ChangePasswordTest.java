/*
 * Opens the two password-change pages directly from the "Mine" fragment, with PHONE in the Bundle.
 * Checks the page-side validations in the order the page applies them, plus one code the
 * ShopServer refuses. Messages are compared with the app's string resources or literal texts,
 * either as toasts or as the password field's error.
 */
package com.valratia.ui.more;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.EditText;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the password pages check before asking the server, and a code the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends ShopServerTest {

    private StubActivity page(String name) {
        Bundle b = new Bundle();
        // PHONE goes under the "phone" key, matching the number the server records SMS codes for.
        b.putString("phone", PHONE);
        return open(mine(server), name, b);
    }

    @Test
    public void loginPasswordNeedsTheCodeFirstAndTwoEqualPasswords() {
        StubActivity change = page("change_login_password");
        type(change, R.id.et_captcha, "123456");
        type(change, R.id.et_password, "new456");
        type(change, R.id.et_confirm_password, "new456");
        click(change, R.id.tv_confirm);
        // A code typed without first pressing send is refused at once with please_get_captcha,
        // before the password checks.
        assertEquals(change.getString(R.string.please_get_captcha), lastToast());

        click(change, R.id.tv_send_code);
        waitFor("the SMS code", () -> server.lastSmsCode(PHONE) != null);
        settle();
        // The confirmation now differs only in its last character from new456, isolating the
        // equality check.
        type(change, R.id.et_confirm_password, "new457");
        click(change, R.id.tv_confirm);
        assertEquals(change.getString(R.string.password_not_equal), lastToast());

        // "n4" still differs from the confirmation, yet the field error replaces the mismatch
        // toast, so the length or format check runs before the equality check.
        type(change, R.id.et_password, "n4");
        click(change, R.id.tv_confirm);
        assertEquals(change.getString(R.string.password_error), ((EditText) change.findViewById(R.id.et_password)).getError().toString());
        assertFalse(change.isFinishing());
    }

    @Test
    public void tradePasswordMustBeSixDigitsAndTheServerRefusesAWrongCode() {
        StubActivity change = page("change_trade_password");
        click(change, R.id.tv_send_code);
        waitFor("the SMS code", () -> server.lastSmsCode(PHONE) != null);
        settle();
        // The wrong code is 000000, or 111111 if 000000 happens to be the code sent, so it never
        // equals the real one.
        String wrong = server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(change, R.id.et_captcha, wrong);
        type(change, R.id.et_password, "13579");
        type(change, R.id.et_confirm_password, "13579");
        click(change, R.id.tv_confirm);
        // With five digits the field error comes back at once, so the wrong code never reaches the
        // server in this step.
        assertEquals("密码为6位数字", ((EditText) change.findViewById(R.id.et_password)).getError().toString());

        type(change, R.id.et_password, "135790");
        type(change, R.id.et_confirm_password, "135790");
        click(change, R.id.tv_confirm);
        // Only with matching six-digit passwords does the request go out; the server's refusal
        // shows as a toast and the page stays open.
        waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(change.isFinishing());
    }
}
