/*
 * Checks which tab the order centre shows for a given orderStatus argument, and that without a
 * session the list ends in the network-error state with the session toast. The shown tab is taken
 * to be the first child fragment that is not hidden.
 */
package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dingapp.andriod.consumer.R;
import com.valratia.ShopServerTest;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order centre's choice of tab, and its list without a session. */
@RunWith(RobolectricTestRunner.class)
public class OrderCentreTest extends ShopServerTest {

    private static Fragment shown(StubActivity centre) {
        // Returns the first child fragment that is not hidden, or null if there is none.
        for (Fragment f : ((Fragment) page(centre)).getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theCallersOrderStatusPicksTheTabAndAnyOtherShowsAll() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        BaseFragment home = tab(main, "home_page");
        // The null entry covers any other status, which falls back to the all-orders tab.
        String[] status = {"undeliver", "unreceipt", "complete", null};
        Class<?>[] expected = {OrderWaitDeliverFragment.class, OrderWaitReceiveFragment.class,
                OrderCompleteFragment.class, AllOrderFragment.class};
        for (int i = 0; i < status.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("orderStatus", status[i]);
            StubActivity centre = open(home, "order_center", bundle);
            assertEquals(expected[i], shown(centre).getClass());
            // Each centre holds exactly one child fragment, the chosen tab's, so no other tab is
            // created.
            assertEquals(1, ((OrderCenterFragment) page(centre)).getChildFragmentManager().getFragments().size());
        }
    }

    @Test
    public void signedOutTheListEndsInTheErrorStateWithTheSessionToast() {
        // There is no signIn here, so the list request is refused for lack of a session.
        StubActivity centre = open((BaseFragment) tab(startApp(server), "home_page"), "order_center", new Bundle());
        assertTrue(shown(centre) instanceof AllOrderFragment);
        waitFor("answer", () -> "身份登录信息失效".equals(lastToast()));
        EmptyLayout empty = shown(centre).getView().findViewById(R.id.view_empty_layout);
        // The refused answer leaves the empty layout in NETWORK_ERROR.
        assertEquals(EmptyLayout.NETWORK_ERROR, empty.getErrorState());
    }
}
