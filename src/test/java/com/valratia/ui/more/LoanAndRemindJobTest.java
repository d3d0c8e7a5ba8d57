/*
 * Opens the online-loan and reminder-settings pages while signed in. The loan test finds the first
 * WebView under wv_main with a depth-first search, checks the path of the loaded URL, and then
 * checks that back closes the page. The reminder test waits for the EmptyLayout to hide, flips the
 * switch, and reopens the page to see that the server kept the new state.
 */
package com.valratia.ui.more;

import static com.valratia.AppTestSupport.*;
import static com.valratia.ui.bank.BankTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.StubActivity;
import com.valratia.view.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online-loan page and the repayment-reminder switch. */
@RunWith(RobolectricTestRunner.class)
public class LoanAndRemindJobTest extends ShopServerTest {

    @Test
    public void onlineLoanPageLoadsTheLoanApplicationAndBackCloses() {
        StubActivity loans = signedInOpen(server, "online_loans_fragment");
        // wv_main may be the WebView itself or a container holding one; firstWebView handles both
        // cases.
        android.webkit.WebView web = firstWebView(loans.findViewById(R.id.wv_main));
        assertTrue(web != null);

        // Only the path is matched, so the URL's host and query can vary.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/kyb/apply/index.html"));
        click(loans, R.id.iv_back);
        assertTrue(loans.isFinishing());
    }

    @Test
    public void reminderSwitchShowsTheServersStateAndFlipsIt() {
        StubActivity remind = signedInOpen(server, "remind_settings_fragment");
        EmptyLayout empty = remind.findViewById(R.id.view_empty_layout);
        // HIDE_LAYOUT marks the server state as loaded; before that, the switch does not yet
        // reflect the server.
        waitFor("state", () -> empty.getErrorState() == EmptyLayout.HIDE_LAYOUT);
        assertTrue(remind.findViewById(R.id.iv_white_bar_state).isEnabled());

        click(remind, R.id.ll_white_bar_settings);
        waitFor("set", () -> "设置白条支付提醒成功".equals(lastToast()));
        // After the success toast, the switch reads as disabled, the opposite of its loaded state.
        assertFalse(remind.findViewById(R.id.iv_white_bar_state).isEnabled());
        // A new page instance loads the state again from the server, so a disabled switch there
        // shows the change was stored, not just drawn.
        StubActivity again = open((com.valratia.core.app.BaseFragment) page(remind), "remind_settings_fragment", null);
        EmptyLayout emptyAgain = again.findViewById(R.id.view_empty_layout);
        waitFor("kept", () -> emptyAgain.getErrorState() == EmptyLayout.HIDE_LAYOUT);
        assertFalse(again.findViewById(R.id.iv_white_bar_state).isEnabled());
    }

    /**
     * Depth-first in child order, returning the first WebView found, or null when the tree has
     * none.
     */
    private static android.webkit.WebView firstWebView(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = firstWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
