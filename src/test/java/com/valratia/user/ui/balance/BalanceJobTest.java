/*
 * Opens the balance page from the signed-in mine tab and checks the amount loaded from the server
 * and the visible recharge button.
 */
package com.valratia.user.ui.balance;

import static com.valratia.AppTestSupport.*;
import static com.valratia.ui.bank.BankTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The balance overview, from the "mine" tab, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BalanceJobTest extends ShopServerTest {

    @Test
    public void balanceFromMineShowsTheMembersBalance() {
        StubActivity balance = tapOnMine(signedInOnMine(server), R.id.ll_balance);
        TextView amount = balance.findViewById(R.id.tv_balance);

        // The amount arrives asynchronously, so the text is polled until it reads 100.00, the
        // balance the server holds for the member.
        waitFor("balance", () -> "100.00".contentEquals(amount.getText()));
        assertEquals(android.view.View.VISIBLE, balance.findViewById(R.id.tv_recharge).getVisibility());
    }
}
