/*
 * Starts the app signed out and opens the fifth tab, the page tagged member_center. It then checks
 * that each of four entries on that page starts a StubActivity hosting LoginNewFragment.
 */
package com.valratia.user.ui.home;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.login.LoginNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The "Mine" tab before anyone signed in. */
@RunWith(RobolectricTestRunner.class)
public class HomeMineTest extends ShopServerTest {

    @Test
    public void signedOutEveryEntryLeadsToTheLoginPage() {
        StubActivity main = startApp(server);
        ((NavigationFragment) page(main)).getTabWidget().getChildAt(4).performClick();
        // Idling runs the work posted by the tab switch, so the fragment exists before tab() looks
        // it up.
        ShadowLooper.idleMainLooper();
        HomeMineFragment mine = tab(main, "member_center");

        for (int id : new int[]{R.id.iv_set, R.id.ll_balance, R.id.iv_qr_code, R.id.ll_invoice_title}) {
            // Each click is checked on its own against the activity that next() returns after it.
            mine.getView().findViewById(id).performClick();
            assertEquals(LoginNewFragment.class, page(next(main, StubActivity.class)).getClass());
        }
    }
}
