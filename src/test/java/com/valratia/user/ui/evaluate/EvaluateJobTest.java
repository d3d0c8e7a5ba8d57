package com.valratia.user.ui.evaluate;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.view.materialratingbar.MaterialRatingBar;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopServer;

/** The evaluation centre and publishing an order's evaluation, signed in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start("127.0.0.1", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static <T extends Fragment> T child(Fragment host, Class<T> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static RecyclerView list(Fragment tab) {
        RecyclerView rv = ((WRecyclerView) tab.getView().findViewById(R.id.rv_main)).mRecyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    static int rows(Fragment tab) {
        return tab == null || tab.getView() == null ? -1
                : ((BaseQuickAdapter<?, ?>) list(tab).getAdapter()).getData().size();
    }

    @Test
    public void pendingAndDoneTabsThenPublishingMovesTheGoodsToDone() {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        StubActivity centre = open((BaseFragment) tab(main, "home_page"), "evaluate_center_fragment", null);
        Fragment host = page(centre);
        waitFor("both tabs", () -> rows(child(host, EvaluateUnFragment.class)) >= 1
                && rows(child(host, EvaluateHasFragment.class)) >= 1);
        EvaluateUnFragment pending = child(host, EvaluateUnFragment.class);
        assertEquals(1, rows(pending));

        list(pending).getChildAt(0).findViewById(R.id.tv_go_evaluate).performClick();
        StubActivity publish = next(centre, StubActivity.class);
        RecyclerView goods = publish.findViewById(R.id.rv_main);
        waitFor("goods to evaluate", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1);
        for (int id : new int[] {R.id.arb_service_score, R.id.arb_deliver_score, R.id.arb_repair_score}) {
            ((MaterialRatingBar) publish.findViewById(id)).setRating(4);
        }
        goods.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 480, 2000);
        ((MaterialRatingBar) goods.getChildAt(0).findViewById(R.id.arb_score)).setRating(5);
        click(publish, R.id.tv_confirm);

        waitFor("published", () -> publish.isFinishing());
        waitFor("tabs reloaded", () -> rows(pending) == 0 && rows(child(host, EvaluateHasFragment.class)) == 2);
    }
}
