/*
 * Cancels the account through settings → account security → cancel account, then checks the
 * cancelled page. Pressing back there must clear the stored member and lead to the navigation
 * page.
 */
package com.valratia.ui.my;

import static com.valratia.AppTestSupport.*;
import static com.valratia.MineSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cancelling the account from account security, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancelJobTest extends ShopServerTest {

    @Test
    public void cancelledAccountEndsOnTheCancelledPageWhoseBackSignsOut() {
        StubActivity settings = tapTo(mine(server).getActivity(), R.id.iv_set);
        StubActivity cancel = tapTo(tapTo(settings, R.id.ll_account_security), R.id.ll_cancel_account);

        click(cancel, R.id.tv_confirm);
        // Confirming goes to the server first, so the test waits until the cancelled page's
        // activity has been started.
        waitFor("the cancelled page", () -> org.robolectric.Shadows.shadowOf(cancel).peekNextStartedActivity() != null);
        StubActivity done = next(cancel, StubActivity.class);
        assertEquals(AccountHasCanceledFragment.class, page(done).getClass());

        // The back key is sent straight to onKeyDown, which is the path the cancelled page
        // handles.
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A null MemberDao result shows the locally stored member was removed by the back press.
        assertNull(new MemberDao().get());
        assertEquals(NavigationFragment.class, page(next(done, StubActivity.class)).getClass());
    }
}
