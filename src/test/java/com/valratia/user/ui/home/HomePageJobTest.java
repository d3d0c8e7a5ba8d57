package com.valratia.user.ui.home;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.StubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopServer;

/** The home page of the current shop, from the program's start, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start("127.0.0.1", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsTheNearestShopWithItsIconsAndGoodsTabs() {
        StubActivity main = startApp(server);
        HomePageFragment home = tab(main, "home_page");
        View v = home.getView();
        ViewPager pager = v.findViewById(R.id.vp_main);

        waitFor("goods tabs", () -> pager.getAdapter() != null);

        assertEquals("武林店", ((TextView) v.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals(3, ((RecyclerView) v.findViewById(R.id.rv_home_type)).getAdapter().getItemCount());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("精选商品", pager.getAdapter().getPageTitle(0));
        assertEquals("粮油", pager.getAdapter().getPageTitle(1));
    }
}
