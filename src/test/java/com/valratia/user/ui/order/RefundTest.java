package com.valratia.user.ui.order;

import static com.valratia.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.StubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ShopServer;

/** What the refund steps refuse before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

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
    public void noGoodsChosenAndNoReasonGivenAreRefusedWithoutLeavingThePage() {
        StubActivity centre = OrderCentreJobTest.openOrderCentre(server, R.id.rl_all_order);
        Fragment all = ((OrderCenterFragment) page(centre)).getChildFragmentManager().findFragmentByTag("all");
        waitFor("orders", () -> OrderCentreJobTest.rows(all) == 5);
        RefundJobTest.laidOut(OrderCentreJobTest.list(all)).getChildAt(1).findViewById(R.id.tv_refund).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        RecyclerView goodsList = goods.findViewById(R.id.rv_refund_goods);
        waitFor("returnable goods", () -> goodsList.getAdapter().getItemCount() == 1);

        goods.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择退换商品", lastToast());
        assertNull(shadowOf(centre).peekNextStartedActivity());

        goods.findViewById(R.id.cb_all).performClick();
        goods.findViewById(R.id.tv_confirm).performClick();
        StubActivity type = next(centre, StubActivity.class);
        click(type, R.id.ll_refund_exchange);
        waitFor("refund money", () -> shadowOf(type).peekNextStartedActivity() != null);
        StubActivity apply = next(type, StubActivity.class);
        click(apply, R.id.tv_commit_apply);
        assertEquals("请选择申请原因", lastToast());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(apply).peekNextStartedActivity());
    }
}
