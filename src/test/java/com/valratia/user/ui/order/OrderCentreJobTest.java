package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ShopServer;

/** The order centre from the "Mine" shortcuts, signed in, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderCentreJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start("127.0.0.1", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in and opens the order centre from the "Mine" tab's shortcut viewId. */
    static StubActivity openOrderCentre(ShopServer server, int viewId) {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        NavigationFragment nav = page(main);
        nav.getTabWidget().getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        click(main, viewId);
        return next(main, StubActivity.class);
    }

    static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.rv_main);
    }

    static int rows(Fragment tab) {
        RecyclerView rv = list(tab);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void theWaitPayShortcutOpensTheUnpaidTab() {
        StubActivity centre = openOrderCentre(server, R.id.rl_wait_pay);
        Fragment unpay = ((OrderCenterFragment) page(centre)).getChildFragmentManager().findFragmentByTag("unpay");
        assertTrue(unpay instanceof OrderWaitPayFragment);
        waitFor("unpaid orders", () -> rows(unpay) == 1);
    }
}
