/*
 * Opens the trade bill from the balance page and checks its three tabs, all, income and expense,
 * followed by the detail of one trade. list finds a tab's rv_main list by its fragment type among
 * the bill page fragment's child fragments, and the tests then poll row counts and read row text
 * through shared helpers.
 */
package com.valratia.user.ui.balance;

import static com.valratia.AppTestSupport.*;
import static com.valratia.ui.bank.BankTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade bill's tabs and one trade's detail, from the balance page. */
@RunWith(RobolectricTestRunner.class)
public class TradeBillJobTest extends ShopServerTest {

    private static RecyclerView list(StubActivity bill, Class<? extends Fragment> tabType) {
        // Returns the list of the first child fragment of the given type. It throws an
        // AssertionError naming the type if no such fragment exists yet.
        for (Fragment f : ((Fragment) page(bill)).getChildFragmentManager().getFragments()) {
            if (tabType.isInstance(f)) {
                return f.getView().findViewById(R.id.rv_main);
            }
        }
        throw new AssertionError("no tab " + tabType.getSimpleName());
    }

    @Test
    public void billTabsGroupTradesByMonthAndOpenATradesDetail() {
        StubActivity balance = tapOnMine(signedInOnMine(server), R.id.ll_balance);
        StubActivity bill = tapToPage(balance, R.id.tv_detail);

        RecyclerView all = list(bill, TradeAllFragment.class);
        // The all tab holds four rows, and row 0 is a month group header rather than a trade.
        waitFor("all trades", () -> count(all) == 4);
        assertEquals("2025年11月", ((TextView) row(all, 0).findViewById(R.id.tv_group_name)).getText().toString());
        ((ViewPager) bill.findViewById(R.id.vp_bill)).setCurrentItem(1);
        RecyclerView income = list(bill, TradeIncomeFragment.class);
        waitFor("income", () -> count(income) == 2);
        assertTrue(shows(row(income, 1), "+150.00"));
        RecyclerView expend = list(bill, TradeExpendFragment.class);
        waitFor("expense", () -> count(expend) == 2);
        assertTrue(shows(row(expend, 1), "-50.00"));

        // Opens the trade in row 1, just below the group header, which starts the detail activity
        // that next returns.
        tapRow(all, 1, 0);
        StubActivity detail = next(bill, StubActivity.class);
        assertEquals("订单支付", ((TextView) detail.findViewById(R.id.tv_trade_type)).getText().toString());
        assertEquals("余额支付", ((TextView) detail.findViewById(R.id.tv_trade_mode)).getText().toString());
        assertEquals("支付成功", ((TextView) detail.findViewById(R.id.tv_trade_state)).getText().toString());
    }
}
