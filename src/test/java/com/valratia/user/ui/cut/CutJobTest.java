package com.valratia.user.ui.cut;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import stubserver.ShopServer;

/** The bargain zone and my bargains, from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CutJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start("127.0.0.1", 0);
        shadowOf(AppContext.getAppContext() == null ? org.robolectric.RuntimeEnvironment.getApplication()
                : (android.app.Application) AppContext.getAppContext()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static int count(android.view.View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void bargainZoneListsGoodsAndMyBargainsShowsEachTab() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity zone = open((BaseFragment) tab(main, "home_page"), "cut_area", null);
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        // Two bargains and the list's footer.
        waitFor("bargains", () -> count(zone.findViewById(android.R.id.content), R.id.rv_main) == 3);

        click(zone, R.id.iv_my_cut);
        StubActivity mine = next(zone, StubActivity.class);
        MineCutFragment tabs = page(mine);
        waitFor("both tabs", () -> tabs.getChildFragmentManager().getFragments().size() == 2
                && count(tabs.getChildFragmentManager().getFragments().get(0).getView(), R.id.rv_main) == 1
                && count(tabs.getChildFragmentManager().getFragments().get(1).getView(), R.id.rv_main) == 1);
    }
}
