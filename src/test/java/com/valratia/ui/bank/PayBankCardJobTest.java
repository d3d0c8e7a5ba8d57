/*
 * Signs in through BankTestSupport against the ShopServer, opens total_bank_manage_fragment and
 * reaches each tab's card list by indexing that page's child fragments: 0 holds withdrawal cards
 * and 1 holds payment cards. One test unbinds the only payment card through its detail page and
 * keypad, then expects the tab to fall back to its empty layout. The other test binds a card
 * through identify_one first and then checks the withdrawal list.
 */
package com.valratia.ui.bank;

import static com.valratia.AppTestSupport.*;
import static com.valratia.ui.bank.BankTestSupport.*;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two-tab card page: withdrawal cards on the first tab, payment cards on the second, and unbinding one. */
@RunWith(RobolectricTestRunner.class)
public class PayBankCardJobTest extends ShopServerTest {

    @Test
    public void paymentCardUnbindsAfterTheTradePasswordIsSet() {
        StubActivity total = signedInOpen(server, "total_bank_manage_fragment");
        // Index 1 is the payment-card tab, so this relies on the child fragment manager listing
        // the tabs in screen order.
        Fragment tab = ((Fragment) page(total)).getChildFragmentManager().getFragments().get(1);
        RecyclerView cards = tab.getView().findViewById(R.id.rv_main);
        waitFor("payment cards", () -> count(cards) == 1);
        assertTrue(shows(row(cards, 0), "工商银行"));

        tapRow(cards, 0, 0);
        StubActivity detail = next(total, StubActivity.class);
        click(detail, R.id.tv_unbind_bank);
        // The keypad is looked up by the setPayPassword tag, and all twelve digits go to that one
        // dialog, one click and looper idle per digit.
        typeOnKeypad(detail, "setPayPassword", "123456123456");
        waitFor("unbound", () -> "解绑成功".equals(lastToast()));
        assertTrue(detail.isFinishing());
        EmptyLayout empty = tab.getView().findViewById(R.id.fl_empty_layout);
        // NO_BANK on the tab's empty layout shows the list was reloaded after unbinding, not just
        // that the detail page finished.
        waitFor("no card left", () -> empty.getErrorState() == EmptyLayout.NO_BANK);
    }

    @Test
    public void theFirstTabListsTheWithdrawalCards() {
        StubActivity main = signedInOnMine(server);
        // bindCard completes the whole binding, including the code read back from BankRoutes,
        // before the card page is opened.
        bindCard(server, open((BaseFragment) tab(main, "home_page"), "identify_one", null), "6222020200112233");
        StubActivity total = open((BaseFragment) tab(main, "home_page"), "total_bank_manage_fragment", null);
        Fragment tab = ((Fragment) page(total)).getChildFragmentManager().getFragments().get(0);
        RecyclerView cards = tab.getView().findViewById(R.id.rv_main);
        // The test waits for two rows, and row 0 must be the new card, masked down to its last
        // four digits.
        waitFor("withdrawal cards", () -> count(cards) == 2);
        assertTrue(shows(row(cards, 0), "**** **** **** 2233"));
    }
}
