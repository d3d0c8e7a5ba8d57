package com.valratia.user.ui.collect;

import static com.valratia.AppTestSupport.*;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopServer;

/** Collected articles, from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start("127.0.0.1", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void collectedArticlesOfTheMemberAreListed() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity list = open((BaseFragment) tab(main, "home_page"), "my_collection_fragment", null);
        RecyclerView rv = list.findViewById(R.id.rv_main);
        waitFor("articles", () -> rv.getAdapter().getItemCount() == 2);
    }
}
